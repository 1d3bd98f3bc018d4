/*
 * Stand-in for the VK SDK's audio section (stubs/).
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKAudioAlbumArray;
import com.vk.sdk.util.VKUtil;

public final class VKApiAudio extends VKApiBase {
    static final int ALBUMS_PAGE_SIZE = 100;

    public VKApiAudio() {
        super("audio");
    }

    /**
     * audio.getAlbums, one page; pages are numbered from 0.
     */
    public VKRequest getAlbums(int page) {
        // Takes a page number rather than VKParameters as in the VK SDK.
        return prepare("getAlbums", VKUtil.paramsFrom("offset", page * ALBUMS_PAGE_SIZE,
                "count", ALBUMS_PAGE_SIZE), VKRequest.HttpMethod.GET, VKAudioAlbumArray.class);
    }
}
