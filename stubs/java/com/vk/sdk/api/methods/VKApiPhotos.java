/*
 * Stand-in for the VK SDK's photos section (stubs/).
 */
package com.vk.sdk.api.methods;

import android.text.TextUtils;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKPhotoAlbumArray;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.util.VKUtil;

public final class VKApiPhotos extends VKApiBase {
    public VKApiPhotos() {
        super("photos");
    }

    /**
     * photos.getAlbums of an owner; 0 is the signed-in user.
     */
    public VKRequest getAlbums(long ownerId) {
        return prepare("getAlbums", VKUtil.paramsFrom("owner_id", ownerId), VKRequest.HttpMethod.GET,
                VKPhotoAlbumArray.class);
    }

    /**
     * photos.getAlbums of an owner, only the albums given.
     */
    public VKRequest getAlbums(Long ownerId, Long[] albumIds) {
        return prepare("getAlbums", VKUtil.paramsFrom("owner_id", ownerId,
                "album_ids", TextUtils.join(",", albumIds)), VKRequest.HttpMethod.GET, VKPhotoAlbumArray.class);
    }

    /**
     * photos.getUserPhotos: one page of the photos the user is marked on, with their sizes.
     */
    public VKRequest getUserPhotos(int offset, int count) {
        return prepare("getUserPhotos", VKUtil.paramsFrom("offset", offset, "count", count,
                "photo_sizes", 1), VKRequest.HttpMethod.GET, VKPhotoArray.class);
    }
}
