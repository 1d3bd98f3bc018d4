/*
 * Stand-in for the VK SDK's list of VKApiPhotoAlbum (stubs/).
 */
package com.vk.sdk.api.model;

public class VKPhotoAlbumArray extends VKList<VKApiPhotoAlbum> {
    public VKPhotoAlbumArray() {
        super(VKApiPhotoAlbum.class);
    }
}
