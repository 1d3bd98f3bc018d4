/*
 * Stand-in for the VK SDK's photo (stubs/). A photo survives a Parcel round trip.
 */
package com.vk.sdk.api.model;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiPhoto extends VKApiModel {
    public int id;
    public int album_id;
    public int owner_id;
    public int width;
    public int height;
    public String text;
    /** date, in seconds */
    public long date;
    public String photo_75, photo_130, photo_604, photo_807, photo_1280, photo_2560;
    /** the sizes, null when the answer had none */
    public VKList<VKApiPhotoSize> src;
    public boolean user_likes, can_comment;
    public int likes, comments, tags;
    public String access_key;

    public VKApiPhoto() {
    }

    public VKApiPhoto(Parcel in) {
        id = in.readInt();
        album_id = in.readInt();
        owner_id = in.readInt();
        width = in.readInt();
        height = in.readInt();
        text = in.readString();
        date = in.readLong();
        photo_75 = in.readString();
        photo_130 = in.readString();
        photo_604 = in.readString();
        photo_807 = in.readString();
        photo_1280 = in.readString();
        photo_2560 = in.readString();
        int sizes = in.readInt();
        if (sizes >= 0) {
            src = new VKList<>(VKApiPhotoSize.class);
            for (int index = 0; index < sizes; index++) {
                VKApiPhotoSize size = new VKApiPhotoSize();
                size.src = in.readString();
                size.width = in.readInt();
                size.height = in.readInt();
                size.type = (char) in.readInt();
                src.add(size);
            }
        }
        user_likes = in.readInt() != 0;
        can_comment = in.readInt() != 0;
        likes = in.readInt();
        comments = in.readInt();
        tags = in.readInt();
        access_key = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(album_id);
        out.writeInt(owner_id);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(text);
        out.writeLong(date);
        out.writeString(photo_75);
        out.writeString(photo_130);
        out.writeString(photo_604);
        out.writeString(photo_807);
        out.writeString(photo_1280);
        out.writeString(photo_2560);
        out.writeInt(src == null ? -1 : src.size());
        if (src != null) {
            for (VKApiPhotoSize size : src) {
                out.writeString(size.src);
                out.writeInt(size.width);
                out.writeInt(size.height);
                out.writeInt(size.type);
            }
        }
        out.writeInt(user_likes ? 1 : 0);
        out.writeInt(can_comment ? 1 : 0);
        out.writeInt(likes);
        out.writeInt(comments);
        out.writeInt(tags);
        out.writeString(access_key);
    }

    @Override
    public void parse(JSONObject json) {
        id = json.optInt("id");
        album_id = json.optInt("album_id");
        owner_id = json.optInt("owner_id");
        width = json.optInt("width");
        height = json.optInt("height");
        text = json.optString("text", null);
        date = json.optLong("date");
        photo_75 = json.optString("photo_75", null);
        photo_130 = json.optString("photo_130", null);
        photo_604 = json.optString("photo_604", null);
        photo_807 = json.optString("photo_807", null);
        photo_1280 = json.optString("photo_1280", null);
        photo_2560 = json.optString("photo_2560", null);
        // src stays null when the answer has no sizes array or that array fails to parse. The
        // SDK's VKApiPhoto instead starts with an empty size list and, without sizes, builds it
        // from the photo_XX links.
        JSONArray sizes = json.optJSONArray("sizes");
        if (sizes != null) {
            try {
                src = new VKList<>(VKApiPhotoSize.class).parse(sizes);
            } catch (Exception ex) {
                src = null;
            }
        }
        JSONObject likesJson = json.optJSONObject("likes");
        user_likes = likesJson != null && likesJson.optInt("user_likes") == 1;
        likes = likesJson == null ? 0 : likesJson.optInt("count");
        can_comment = json.optInt("can_comment") == 1;
        comments = count(json, "comments");
        tags = count(json, "tags");
        access_key = json.optString("access_key", null);
    }

    private static int count(JSONObject json, String name) {
        JSONObject object = json.optJSONObject(name);
        return object == null ? 0 : object.optInt("count");
    }
}
