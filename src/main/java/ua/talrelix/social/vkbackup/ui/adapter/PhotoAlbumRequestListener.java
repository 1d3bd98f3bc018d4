/*
 * Handles the result of the cover request sent for the placeholder album. When photos exist, it
 * reloads the placeholder from the database, swaps it into the adapter's list, sets its cover url
 * and size, and saves it. When there are none, it drops the placeholder row from the list. Every
 * outcome, errors included, ends by notifying the adapter.
 */
package ua.talrelix.social.vkbackup.ui.adapter;

import de.greenrobot.dao.query.QueryBuilder;

import android.text.TextUtils;

import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;

final class PhotoAlbumRequestListener extends VKRequestListener {

    final PhotoAlbumAdapter adapter;

    PhotoAlbumRequestListener(PhotoAlbumAdapter photoAlbumAdapter) {
        adapter = photoAlbumAdapter;
    }

    @Override
    public final void onError(com.vk.sdk.api.VKError error) {
        super.onError(error);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete(VKResponse response) {
        super.onComplete(response);
        if (response.parsedModel instanceof VKPhotoArray) {
            VKPhotoArray photoArray = (VKPhotoArray) response.parsedModel;
            // Uses the reported count unless it is -1, in which case the number of returned items
            // is used; with count -1 and one item, count is 1.
            int count = photoArray.count != -1 ? photoArray.count : photoArray.size();
            if (count > 0) {
                VKApiPhoto photo = photoArray.get(0);
                for (int i = 0; i < adapter.getCount(); i++) {
                    PhotoAlbum album = adapter.getAlbum(i);
                    // the "photos of me" placeholder album
                    if (album.thumbId == -2147483648L) {
                        PhotoAlbumDao dao = adapter.daoSession.photoAlbumDao;

                        QueryBuilder queryBuilder = dao.queryBuilder();
                        queryBuilder.where(PhotoAlbumDao.Properties.AlbumId.eq(-2147483648L));
                        // The stored row replaces the list entry, so the changes below go to the
                        // persisted entity that the adapter shows.
                        PhotoAlbum albumFromDb = (PhotoAlbum) queryBuilder.build().unique();

                        adapter.albums.set(i, albumFromDb);

                        // photo_130 is used when non-empty, else photo_75.
                        if (!TextUtils.isEmpty(photo.photo_130))
                            albumFromDb.url = photo.photo_130;
                        else
                            albumFromDb.url = photo.photo_75;
                        // Setting the size to the total count also keeps the placeholder through
                        // filterNonEmptyAlbums on later loads.
                        albumFromDb.size = count;
                        dao.update(albumFromDb);
                        break;
                    }
                }
            } else {
                // With no photos, the placeholder is removed from the shown list only; its
                // database row stays.
                PhotoAlbum rem = null;
                for (PhotoAlbum album : adapter.albums) {
                    if (album.thumbId == -2147483648L) {
                        rem = album;
                        break;
                    }
                }
                if (rem != null)
                    adapter.albums.remove(rem);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
