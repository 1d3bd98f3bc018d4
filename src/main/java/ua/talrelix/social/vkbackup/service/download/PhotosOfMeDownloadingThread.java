/*
 * Fetches photos through getUserPhotos for the album row stored under album id -2147483648L,
 * paging requests of 500 at high priority through RequestQueueThread. All pages share one list and
 * one expected count, the album's size. PhotosOfMeCallback saves the photos and starts downloads
 * once the list reaches that size.
 */
package ua.talrelix.social.vkbackup.service.download;

import android.util.Log;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.methods.VKApiPhotos;
import com.vk.sdk.api.model.VKApiPhoto;

import java.util.ArrayList;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;

/**
 * Thread for loading photos with me.
 */
public class PhotosOfMeDownloadingThread extends Thread {

    public PhotosOfMeDownloadingThread() {
        super(PhotosOfMeDownloadingThread.class.getSimpleName());
    }

    @Override
    public void run() {
        final DaoSession session = DatabaseHolder.getSession(AppEnvironment.getAppContext());
        final PhotoAlbum photoAlbum = (PhotoAlbum) session.photoAlbumDao
                .queryBuilder()
                .where(PhotoAlbumDao.Properties.AlbumId.eq(Long.valueOf(-2147483648L)))
                .limit(1).build().unique();

        // When that album row is missing, nothing is requested.
        if (photoAlbum != null) {
            Log.v(getClass().getName(), "Start downloading photos with me " + photoAlbum.size);

            final VKApiPhotos photosApi = new VKApiPhotos();
            // Capacity is preset to the album size, and each page's callback appends to this same
            // list.
            final ArrayList<VKApiPhoto> mPhotos = new ArrayList<>(photoAlbum.size.intValue());
            // Size 750 gives offsets 0 and 500. Size 0 gives no request, so nothing is saved.
            for (int i = 0; i < photoAlbum.size.intValue(); i += 500) {
                final int offset = i;
                final VKRequest request = photosApi.getUserPhotos(offset, 500);
                //uses higher priority
                RequestQueueThread.enqueueHighPriority(request,
                        new PhotosOfMeCallback(session, mPhotos, photoAlbum.size.intValue()));
            }
        }
    }
}
