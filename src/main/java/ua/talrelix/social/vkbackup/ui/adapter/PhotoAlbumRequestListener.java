package ua.talrelix.social.vkbackup.ui.adapter;

import de.greenrobot.dao.query.QueryBuilder;

import android.text.TextUtils;

import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.o;
import com.vk.sdk.api.p;

import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;

/**
 * This listener handles the cover request for the placeholder album. Both error and success end in
 * notifyDataSetChanged, so rows rebind.
 */
final class PhotoAlbumRequestListener extends o {

    final PhotoAlbumAdapter adapter;

    PhotoAlbumRequestListener(PhotoAlbumAdapter photoAlbumAdapter) {
        adapter = photoAlbumAdapter;
    }

    @Override
    public final void a(com.vk.sdk.api.c error) {
        super.a(error);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void a(p response) {
        super.a(response);
        if (response.d instanceof VKPhotoArray) {
            VKPhotoArray photoArray = (VKPhotoArray) response.d;
            // The reported total is used when it is not -1, else the number returned. A total of
            // 37 with one returned photo gives size 37.
            int count = photoArray.a != -1 ? photoArray.a : photoArray.size();
            if (count > 0) {
                VKApiPhoto photo = (VKApiPhoto) photoArray.a(0);
                for (int i = 0; i < adapter.getCount(); i++) {
                    PhotoAlbum album = adapter.getAlbum(i);
                    // the "photos of me" placeholder album
                    if (album.thumbId == -2147483648L) {
                        PhotoAlbumDao dao = adapter.daoSession.photoAlbumDao;

                        QueryBuilder queryBuilder = dao.queryBuilder();
                        queryBuilder.where(PhotoAlbumDao.Properties.AlbumId.eq(-2147483648L));
                        PhotoAlbum albumFromDb = (PhotoAlbum) queryBuilder.build().unique();

                        // The list entry is swapped for the database row so the url and size set
                        // next appear in the list.
                        adapter.albums.set(i, albumFromDb);

                        // photo.i is used when non-empty, else photo.h.
                        if (!TextUtils.isEmpty(photo.i))
                            albumFromDb.url = photo.i;
                        else
                            albumFromDb.url = photo.h;
                        albumFromDb.size = count;
                        dao.update(albumFromDb);
                        break;
                    }
                }
            } else {
                // With no photos, the placeholder is removed from the adapter's list only.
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
