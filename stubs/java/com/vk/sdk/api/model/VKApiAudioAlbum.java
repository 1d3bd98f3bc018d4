/*
 * Stand-in for the VK SDK's audio album (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiAudioAlbum extends VKApiModel {
    public int id;
    public long owner_id;
    public String title;

    @Override
    public void parse(JSONObject json) {
        id = json.optInt("id");
        owner_id = json.optLong("owner_id");
        title = json.optString("title", null);
    }
}
