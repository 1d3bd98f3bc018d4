/*
 * Loads photo metadata for the albums whose ids are given, by paging photos.get requests through
 * RequestQueueThread at normal priority. The constructor reads the matching PhotoAlbum rows on the
 * calling thread. run then issues one request per 500-photo page for each album. All pages of an
 * album share one VKPhotoArray passed to AlbumPhotosCallback, which saves once the collected count
 * equals the album size.
 */
package ua.talrelix.social.vkbackup.service.download;

import de.greenrobot.dao.query.QueryBuilder;

import android.util.Log;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.methods.VKApiPhotos;
import com.vk.sdk.util.VKUtil;

import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

/**
 * Thread for loading information about albums.
 */
public class AlbumInfoLoadingThread extends Thread {

    private final List<PhotoAlbum> albums;
    public AlbumInfoLoadingThread(long[] albums) {
        super(AlbumInfoLoadingThread.class.getSimpleName());

        final PhotoAlbumDao dao = DatabaseHolder.getSession(AppEnvironment.getAppContext())
                .photoAlbumDao;
        // Ids that have no album row are simply absent from the list.
        this.albums = dao.queryBuilder()
                .where(PhotoAlbumDao.Properties.AlbumId.in(StorageUtils.toLongList(albums))).build().list();
    }

    private static void loadAlbumPhotos(PhotoAlbum photoAlbum) {
        VKPhotoArray photos = new VKPhotoArray();
        // Pages hold 500 photos each. An album of size 1200 yields offsets 0, 500 and 1000, which
        // makes three requests. Size 0 yields no request, so no callback ever saves or starts
        // downloads.
        for (int i = 0; i < photoAlbum.size.intValue(); i += 500) {
            final int offset = i;
            final VKApiPhotos photosApi = new VKApiPhotos();
            final long albumId = photoAlbum.thumbId;
            // album_id is read from the row's thumbId and owner_id from its date.
            final VKRequest request = photosApi.
                        prepareRequest("get", VKUtil.paramsFrom("owner_id",
                                            photoAlbum.date.longValue(),
                                "album_id",
                                            albumId,
                                "photo_sizes",
                                            1,
                                "offset",
                                            offset,
                                "count",
                                            500),
                            VKRequest.HttpMethod.GET,
                            VKPhotoArray.class);
            final AlbumPhotosCallback listener = new AlbumPhotosCallback(photoAlbum, photos);
            RequestQueueThread.enqueue(request, listener);
        }
    }

    @Override
    public void run() {
        Log.v(getClass().getName(), "Start downloading information for albums size " + albums.size());
        for (PhotoAlbum photoAlbum : albums) {
            // Rows whose thumbId holds -2147483648L get no requests.
            if (photoAlbum.thumbId.longValue() == -2147483648L) {
                continue;
            }

            loadAlbumPhotos(photoAlbum);
        }
    }
}
