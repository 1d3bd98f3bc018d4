/*
 * Stand-in for the VK SDK's photo (stubs/). A photo survives a Parcel round trip.
 */
package com.vk.sdk.api.model;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiPhoto extends VKApiModel {
    public int a;
    /** album id */
    public int b_3;
    /** owner id */
    public int c;
    public int d;
    public int e;
    public String f;
    /** date, in seconds */
    public long g;
    /** photo_75, photo_130, photo_604, photo_807, photo_1280, photo_2560 */
    public String h, i, j, k, l, m;
    /** the sizes, null when the answer had none */
    public VKList<VKApiPhotoSize> n;
    /** user likes, can comment */
    public boolean o, p;
    /** likes, comments, tags */
    public int q, r, s;
    public String t;

    public VKApiPhoto() {
    }

    public VKApiPhoto(Parcel in) {
        a = in.readInt();
        b_3 = in.readInt();
        c = in.readInt();
        d = in.readInt();
        e = in.readInt();
        f = in.readString();
        g = in.readLong();
        h = in.readString();
        i = in.readString();
        j = in.readString();
        k = in.readString();
        l = in.readString();
        m = in.readString();
        int sizes = in.readInt();
        if (sizes >= 0) {
            n = new VKList<>(VKApiPhotoSize.class);
            for (int index = 0; index < sizes; index++) {
                VKApiPhotoSize size = new VKApiPhotoSize();
                size.a = in.readString();
                size.b = in.readInt();
                size.c = in.readInt();
                size.d = (char) in.readInt();
                n.add(size);
            }
        }
        o = in.readInt() != 0;
        p = in.readInt() != 0;
        q = in.readInt();
        r = in.readInt();
        s = in.readInt();
        t = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        out.writeInt(b_3);
        out.writeInt(c);
        out.writeInt(d);
        out.writeInt(e);
        out.writeString(f);
        out.writeLong(g);
        out.writeString(h);
        out.writeString(i);
        out.writeString(j);
        out.writeString(k);
        out.writeString(l);
        out.writeString(m);
        out.writeInt(n == null ? -1 : n.size());
        if (n != null) {
            for (VKApiPhotoSize size : n) {
                out.writeString(size.a);
                out.writeInt(size.b);
                out.writeInt(size.c);
                out.writeInt(size.d);
            }
        }
        out.writeInt(o ? 1 : 0);
        out.writeInt(p ? 1 : 0);
        out.writeInt(q);
        out.writeInt(r);
        out.writeInt(s);
        out.writeString(t);
    }

    @Override
    public void parse(JSONObject json) {
        a = json.optInt("id");
        b_3 = json.optInt("album_id");
        c = json.optInt("owner_id");
        d = json.optInt("width");
        e = json.optInt("height");
        f = json.optString("text", null);
        g = json.optLong("date");
        h = json.optString("photo_75", null);
        i = json.optString("photo_130", null);
        j = json.optString("photo_604", null);
        k = json.optString("photo_807", null);
        l = json.optString("photo_1280", null);
        m = json.optString("photo_2560", null);
        JSONArray sizes = json.optJSONArray("sizes");
        if (sizes != null) {
            try {
                n = new VKList<>(VKApiPhotoSize.class).parse(sizes);
            } catch (Exception ex) {
                n = null;
            }
        }
        JSONObject likes = json.optJSONObject("likes");
        o = likes != null && likes.optInt("user_likes") == 1;
        q = likes == null ? 0 : likes.optInt("count");
        p = json.optInt("can_comment") == 1;
        r = count(json, "comments");
        s = count(json, "tags");
        t = json.optString("access_key", null);
    }

    private static int count(JSONObject json, String name) {
        JSONObject object = json.optJSONObject(name);
        return object == null ? 0 : object.optInt("count");
    }
}
