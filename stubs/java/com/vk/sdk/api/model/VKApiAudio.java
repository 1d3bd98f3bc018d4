/*
 * Stand-in for the VK SDK's audio track (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiAudio extends VKApiModel {
    /** id, owner id */
    public int a, b;
    public String c_3;
    /** title */
    public String d;
    /** duration in seconds */
    public int e;
    public String f;
    /** lyrics id, album id (0: in no album) */
    public int g, h;
    public final Genre i = new Genre();
    public String j;

    /**
     * The track's genre; w is its id.
     */
    public static final class Genre {
        public int w;
    }

    @Override
    public void parse(JSONObject json) {
        a = json.optInt("id");
        b = json.optInt("owner_id");
        c_3 = json.optString("artist", null);
        d = json.optString("title", null);
        e = json.optInt("duration");
        f = json.optString("url", null);
        g = json.optInt("lyrics_id");
        h = json.optInt("album_id");
        i.w = json.optInt("genre_id");
        j = json.optString("access_key", null);
    }
}
