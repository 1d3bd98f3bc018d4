/*
 * Stand-in for the VK SDK's audio section (stubs/).
 */
package com.vk.sdk.api.b;

import com.vk.sdk.api.f;
import com.vk.sdk.api.model.VKAudioAlbumArray;
import com.vk.sdk.api.n;

public final class a_2 extends VKApiBase {
    static final int ALBUMS_PAGE_SIZE = 100;

    public a_2() {
        super("audio");
    }

    /**
     * audio.getAlbums, one page; pages are numbered from 0.
     */
    public f a(int page) {
        return prepare("getAlbums", com.vk.sdk.a.c.a("offset", page * ALBUMS_PAGE_SIZE,
                "count", ALBUMS_PAGE_SIZE), n.a, VKAudioAlbumArray.class);
    }
}
