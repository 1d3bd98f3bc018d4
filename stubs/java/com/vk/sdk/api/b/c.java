/*
 * Stand-in for the VK SDK's photos section (stubs/).
 */
package com.vk.sdk.api.b;

import android.text.TextUtils;

import com.vk.sdk.api.f;
import com.vk.sdk.api.model.VKPhotoAlbumArray;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.n;

public final class c extends VKApiBase {
    public c() {
        super("photos");
    }

    /**
     * photos.getAlbums of an owner; 0 is the signed-in user.
     */
    public f a(long ownerId) {
        return prepare("getAlbums", com.vk.sdk.a.c.a("owner_id", ownerId), n.a,
                VKPhotoAlbumArray.class);
    }

    /**
     * photos.getAlbums of an owner, only the albums given.
     */
    public f a(Long ownerId, Long[] albumIds) {
        return prepare("getAlbums", com.vk.sdk.a.c.a("owner_id", ownerId,
                "album_ids", TextUtils.join(",", albumIds)), n.a, VKPhotoAlbumArray.class);
    }

    /**
     * photos.getUserPhotos: one page of the photos the user is marked on, with their sizes.
     */
    public f a(int offset, int count) {
        return prepare("getUserPhotos", com.vk.sdk.a.c.a("offset", offset, "count", count,
                "photo_sizes", 1), n.a, VKPhotoArray.class);
    }
}
