/*
 * Stand-in for the VK SDK's photo album (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhotoAlbum extends VKApiModel {
    public int a;
    /** title */
    public String b_3;
    /** number of photos */
    public int c;
    /** privacy_view */
    public int d;
    public String e;
    /** owner id */
    public int f;
    /** can upload */
    public boolean g;
    /** updated, created (seconds) */
    public long h_2, i;
    /** thumb id */
    public int j;
    /** thumb src */
    public String k;

    @Override
    public void parse(JSONObject json) {
        a = json.optInt("id");
        b_3 = json.optString("title", null);
        c = json.optInt("size");
        d = json.optInt("privacy_view");
        e = json.optString("description", null);
        f = json.optInt("owner_id");
        g = json.optInt("can_upload") == 1;
        h_2 = json.optLong("updated");
        i = json.optLong("created");
        j = json.optInt("thumb_id");
        k = json.optString("thumb_src", null);
    }
}
