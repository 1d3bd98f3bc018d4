/*
 * Stand-in for the VK SDK's list of VKApiAudioAlbum (stubs/).
 */
package com.vk.sdk.api.model;

public class VKAudioAlbumArray extends VKList<VKApiAudioAlbum> {
    public VKAudioAlbumArray() {
        super(VKApiAudioAlbum.class);
    }
}
