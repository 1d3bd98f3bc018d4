package ua.talrelix.social.vkbackup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ua.talrelix.social.vkbackup.service.download.AlbumInfoLoadingThread;
import ua.talrelix.social.vkbackup.service.download.PhotosDownloadingThread;
import ua.talrelix.social.vkbackup.service.download.PhotosOfMeDownloadingThread;
import ua.talrelix.social.vkbackup.service.download.AlbumsSyncThread;

/**
 * Service which recognizes requests and delegates them to threads.
 */
public class DownloadsIntentService extends IntentService {

    /**
     * Each action reads only its own extra key, so an array stored under another action's key is
     * ignored.
     */
    public static final String ALBUMS_ARRAY_BUNDLE_KEY = "ALBUMS_ARRAY_BUNDLE_KEY";
    public static final String PHOTOS_ARRAY_KEY = "PHOTOS_ARRAY_KEY";
    public static final String PHOTOS_OF_ME_KEY = "PHOTOS_OF_ME_KEY";

    private static final String DOWNLOAD_ALBUMS_ACTION = "DOWNLOAD_ALBUMS_ACTION";
    private static final String DOWNLOAD_PHOTOS_OF_ME_ACTION = "DOWNLOAD_PHOTOS_OF_ME_ACTION";
    private static final String DOWNLOAD_PHOTOS_ACTION = "DOWNLOAD_PHOTOS_ACTION";

    public DownloadsIntentService() {
        // The simple class name becomes the name of the IntentService worker thread.
        super(DownloadsIntentService.class.getSimpleName());
    }

    /**
     * Creates intent for refreshing photos album with me.
     * @param context Context of the application.
     * @return Intent to start sync of photos with me.
     */
    public static Intent createPhotosOfMeRefreshIntent(Context context) {
        // No extra is set, so onHandleIntent reads a null array and runs the full photos-of-me
        // refresh rather than the per-id download.
        Intent intent = new Intent(context, DownloadsIntentService.class);
        intent.setAction(DOWNLOAD_PHOTOS_OF_ME_ACTION);
        return intent;
    }

    /**
     * Creates intent with action download photo albums.
     * @param context Context of application.
     * @param albumIds IDs of albums which are needed to be loaded.
     * @return Intent to start albums information download.
     */
    public static Intent createAlbumsIntent(Context context, long[] albumIds) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadsIntentService.class);
        intent.setAction(DOWNLOAD_ALBUMS_ACTION);
        intent.putExtra(ALBUMS_ARRAY_BUNDLE_KEY, albumIds);
        return intent;
    }

    /**
     * Creates intent with action download photo with me.
     * @param context Context of application.
     * @param photoIds IDs of photos which are needed to be downloaded.
     * @return Intent to start with me photos download.
     */
    public static Intent createPhotosOfMeIntent(Context context, long[] photoIds) {
        // Shares its action with the refresh intent. A non-null photoIds selects the per-id
        // download, and a null one makes this behave like the refresh intent.
        Intent intent = new Intent(context, DownloadsIntentService.class);
        intent.setAction(DOWNLOAD_PHOTOS_OF_ME_ACTION);
        intent.putExtra(PHOTOS_OF_ME_KEY, photoIds);
        return intent;
    }

    /**
     * Creates intent with action download photos.
     * @param context Context of application.
     * @param photos Photos for downloading.
     * @return Intent to start photos download.
     */
    public static Intent createPhotosIntent(Context context, long[] photos) {
        Intent intent = new Intent(context, DownloadsIntentService.class);
        intent.setAction(DOWNLOAD_PHOTOS_ACTION);
        intent.putExtra(PHOTOS_ARRAY_KEY, photos);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The action must be non-null, because a switch on a null String throws
        // NullPointerException. Unknown actions fall through and do nothing. Each case starts a
        // thread and returns at once, so the work outlives this call and is not serialized by the
        // IntentService queue.
        switch (intent.getAction()) {
            case DOWNLOAD_PHOTOS_ACTION:
                long[] photos = intent.getLongArrayExtra(PHOTOS_ARRAY_KEY);
                // A missing array is ignored, but an empty one still starts a thread.
                if (photos != null) {
                    Log.v(getClass().getName(), "PhotosDownloadingThread start " + photos.length);
                    new PhotosDownloadingThread(photos, false).start();
                }
                break;
            case DOWNLOAD_ALBUMS_ACTION:
                long[] albums = intent.getLongArrayExtra(ALBUMS_ARRAY_BUNDLE_KEY);
                if (albums != null) {
                    Log.v(getClass().getName(), "AlbumsDownloadingThread start " + albums.length);
                    new AlbumInfoLoadingThread(albums).start();
                }
                break;
            case DOWNLOAD_PHOTOS_OF_ME_ACTION:
                long[] photosOfMe = intent.getLongArrayExtra(PHOTOS_OF_ME_KEY);
                // A null array is the refresh signal, and any non-null array selects the per-id
                // download.
                if (photosOfMe == null) {
                    Log.v(getClass().getName(), "PhotosOfMeDownloadingThread start");
                    new PhotosOfMeDownloadingThread().start();
                } else if (photosOfMe != null) {
                    Log.v(getClass().getName(),
                            "PhotosOfMeDownloadingThread start " + photosOfMe.length);
                    new AlbumsSyncThread(photosOfMe).start();
                }
                break;
        }

    }
}
