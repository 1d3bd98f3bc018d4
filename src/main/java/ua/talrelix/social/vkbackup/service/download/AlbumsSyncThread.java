/*
 * Finds the albums of owners other than the current user that hold the given photos, and asks VK
 * for those albums. run reads the photos from the local database and groups their album ids by
 * owner. It then starts a new SyncState that cancels any earlier run. Finally it queues one low
 * priority getAlbums request per owner, each with an AlbumsResponseListener sharing the run's
 * album array and state. The thread ends once the requests are queued; saving happens in the
 * listener of the last answer.
 */
package ua.talrelix.social.vkbackup.service.download;

import android.content.Context;

import com.vk.sdk.api.methods.VKApiPhotos;
import com.vk.sdk.api.model.VKPhotoAlbumArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.Photo;
import ua.talrelix.social.vkbackup.db.dao.PhotoDao;
import ua.talrelix.social.vkbackup.db.dao.User;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.sync.PhotoSync;
import ua.talrelix.social.vkbackup.sync.StorageUtils;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * Requests albums of other owners that contain the given photos
 */
public class AlbumsSyncThread extends Thread {

    /**
     * Guards currentState so that deactivating the old run and installing the new one happen
     * together.
     */
    private static final Object stateLock = new Object();
    /**
     * The latest run's state; being static, it lets each new thread of this class cancel the one
     * before it.
     */
    private static SyncState currentState = null;
    private final long[] photoIds;

    public AlbumsSyncThread(long[] photoIds) {
        super(AlbumsSyncThread.class.getSimpleName());
        this.photoIds = photoIds;
    }

    /**
     * Sums the sizes of all album id sets; {5: {10, 11}, 7: {20}} gives 3, the starting value of
     * remaining.
     */
    private static int countPhotos(Map<Long, Set<Long>> photosByAlbum) {
        int counter = 0;
        for (final Map.Entry<Long, Set<Long>> entry : photosByAlbum.entrySet()) {
            counter += entry.getValue().size();
        }
        return counter;
    }

    /**
     * Marks the previous run inactive, so its pending listeners and its enqueue loop stop, then
     * installs a fresh state.
     */
    private static SyncState startNewState(Map<Long, Set<Long>> photosByAlbum, int numberOfPhotos) {
        synchronized (stateLock) {
            if (currentState != null) {
                currentState.active = false;
            }
            currentState = new SyncState(numberOfPhotos, photosByAlbum);
            return currentState;
        }
    }

    /**
     * This thread just adds few tasks to queue and finishes
     */
    @Override
    public void run() {
        Context context = AppEnvironment.getAppContext();
        DaoSession daoSession = DatabaseHolder.getSession(context);
        User currentUser = PhotoSync.getCurrentUser(context);

        final QueryBuilder qb = daoSession.photoDao.queryBuilder();
        qb.where(PhotoDao.Properties.PhotoId.in(StorageUtils.toLongList(photoIds)));
        // Photos whose album id is -2147483648 are left out.
        qb.where(PhotoDao.Properties.AlbumId.notEq(Long.valueOf(-2147483648L)));
        final List<Photo> photosWithAlbum = qb.build().list();

        // Maps owner id to that owner's album ids; the set drops duplicates, so several photos in
        // one album give one id.
        final Map<Long, Set<Long>> photosByAlbum = new HashMap<>();
        for (final Photo photo : photosWithAlbum) {
            Set<Long> albumIds = photosByAlbum.get(photo.ownerId);
            if (albumIds == null) {
                albumIds = new HashSet<>();
                photosByAlbum.put(photo.ownerId, albumIds);
            }
            albumIds.add(photo.albumId);
        }
        if (currentUser != null && currentUser.userId != null) {
            // The current user's own albums are not requested here.
            photosByAlbum.remove(currentUser.userId);
        }

        // With nothing to request the method returns before startNewState, so an earlier run stays
        // active.
        if (photosByAlbum.size() == 0) {
            return;
        }

        final VKPhotoAlbumArray albums = new VKPhotoAlbumArray();

        VKApiPhotos photosApi = new VKApiPhotos();
        final int photosNumber = countPhotos(photosByAlbum);
        final SyncState state = startNewState(photosByAlbum, photosNumber);
        for (final Map.Entry<Long, Set<Long>> entry : photosByAlbum.entrySet()) {
            // Stops queuing if a newer run started meanwhile; requests already queued then find
            // their state inactive.
            if (!state.active) {
                return;
            }
            final Long[] photoIds = new Long[entry.getValue().size()];
            // The array is sized to the set, so toArray fills and returns it; its length is what
            // the listener subtracts from remaining.
            final Long[] squashedPhotoIds = entry.getValue().toArray(photoIds);
            final AlbumsResponseListener albumsResponseListener =
                    new AlbumsResponseListener(albums, squashedPhotoIds.length, state);
            RequestQueueThread.enqueueLowPriority(photosApi.getAlbums(entry.getKey(), squashedPhotoIds),
                    albumsResponseListener);
        }
    }

}
