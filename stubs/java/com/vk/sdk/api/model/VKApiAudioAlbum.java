/*
 * Stand-in for the VK SDK's audio album (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiAudioAlbum extends VKApiModel {
    public int a;
    /** owner id */
    public long b;
    /** title */
    public String c;

    @Override
    public void parse(JSONObject json) {
        a = json.optInt("id");
        b = json.optLong("owner_id");
        c = json.optString("title", null);
    }
}
