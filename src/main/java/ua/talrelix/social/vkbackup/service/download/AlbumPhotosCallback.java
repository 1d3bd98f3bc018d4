package ua.talrelix.social.vkbackup.service.download;

import android.content.Context;
import android.util.Log;

import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.service.DownloadsIntentService;
import ua.talrelix.social.vkbackup.sync.PhotoSync;

/**
 * Class for retrieving results of the album query and saving/starting corresponding threads
 * to continue work.
 */
class AlbumPhotosCallback extends VKRequestListener {

    /**
     * Album which is owner of these photos.
     */
    private final PhotoAlbum album;
    /**
     * Storage for all photos received from the server.
     */
    private final VKPhotoArray photos;

    public AlbumPhotosCallback(PhotoAlbum album, VKPhotoArray photos) {
        this.album = album;
        this.photos = photos;
    }

    /**
     * A response whose parsedModel is not a VKPhotoArray is ignored and adds nothing toward the count.
     */
    @Override
    public final void onComplete(VKResponse response) {
        if (response.parsedModel instanceof VKPhotoArray) {
            final VKPhotoArray serverPhotos = (VKPhotoArray)response.parsedModel;
            Log.v(AlbumPhotosCallback.class.getName(), "Received information for album " + album.title);
            synchronized (photos) {
                photos.addAll(serverPhotos);
            }

            // Saving happens only when the accumulated count equals album.size exactly. If the
            // pages add up to any other number, nothing is saved and no download starts.
            synchronized (photos) {
                //for the last request which adds all photos the condition is met
                if (photos.size() == album.size.intValue()) {
                    Log.v(AlbumPhotosCallback.class.getName(), "Received all photos ("
                            + photos.size() + ") for album " + album.title);
                    final long albumId = album.thumbId;
                    final VKPhotoArray photosToSave = photos;

                    Log.v(AlbumInfoLoadingThread.class.getName(),
                            "Saving received photos array with size " + photosToSave.size());
                    final Context context = AppEnvironment.getAppContext();
                    final DaoSession daoSession = DatabaseHolder.getSession(context);
                    //saving photos and getting corresponding IDs in database
                    final long[] ids = PhotoSync.savePhotos(daoSession, photosToSave);
                    Log.v(AlbumInfoLoadingThread.class.getName(), "Saved photos " + ids.length);

                    //strictly saving photos IDs associated with this album and refreshing records
                    //if needed
                    PhotoSync.removePhotosNotIn(daoSession, ids, albumId);

                    // Hands the saved row ids to the service, which starts PhotosDownloadingThread
                    // with photosOfMe set to false.
                    context.startService(DownloadsIntentService.createPhotosIntent(context, ids));
                }
            }

        }
    }
}
