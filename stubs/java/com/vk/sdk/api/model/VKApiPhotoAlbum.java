/*
 * Stand-in for the VK SDK's photo album (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhotoAlbum extends VKApiModel {
    public int id;
    public String title;
    public int size;
    public int privacy;
    public String description;
    public int owner_id;
    public boolean can_upload;
    /** in seconds */
    public long updated, created;
    public int thumb_id;
    public String thumb_src;

    @Override
    public void parse(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title", null);
        size = json.optInt("size");
        privacy = json.optInt("privacy_view");
        description = json.optString("description", null);
        owner_id = json.optInt("owner_id");
        can_upload = json.optInt("can_upload") == 1;
        updated = json.optLong("updated");
        created = json.optLong("created");
        thumb_id = json.optInt("thumb_id");
        thumb_src = json.optString("thumb_src", null);
    }
}
