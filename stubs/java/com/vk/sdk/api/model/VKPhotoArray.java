/*
 * Stand-in for the VK SDK's list of VKApiPhoto (stubs/).
 */
package com.vk.sdk.api.model;

public class VKPhotoArray extends VKList<VKApiPhoto> {
    public VKPhotoArray() {
        super(VKApiPhoto.class);
    }
}
