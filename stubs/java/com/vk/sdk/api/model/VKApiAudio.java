/*
 * Stand-in for the VK SDK's audio track (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiAudio extends VKApiModel {
    public int id, owner_id;
    public String artist;
    public String title;
    /** duration in seconds */
    public int duration;
    public String url;
    /** lyrics id, album id (0: in no album) */
    public int lyrics_id, album_id;
    public int genre;
    public String access_key;

    @Override
    public void parse(JSONObject json) {
        id = json.optInt("id");
        owner_id = json.optInt("owner_id");
        artist = json.optString("artist", null);
        title = json.optString("title", null);
        duration = json.optInt("duration");
        url = json.optString("url", null);
        lyrics_id = json.optInt("lyrics_id");
        album_id = json.optInt("album_id");
        genre = json.optInt("genre_id");
        access_key = json.optString("access_key", null);
    }
}
