/*
 * Collects album answers for one sync run and saves them once every answer has arrived.
 * AlbumsSyncThread makes one listener per album owner, and all of them share one album array and
 * one SyncState. Each answer keeps only the albums listed in state.photosByAlbum and lowers
 * state.remaining. The answer that brings remaining to zero saves the collected albums and sends
 * the downloaded notice, unless a newer run has cleared state.active.
 */
package ua.talrelix.social.vkbackup.service.download;

import com.vk.sdk.api.model.VKApiPhotoAlbum;
import com.vk.sdk.api.model.VKPhotoAlbumArray;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.Set;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.receiver.AlbumsOfMeDownloadedBroadcastReceiver;
import ua.talrelix.social.vkbackup.sync.PhotoSync;

/**
 * Receives VK response and starts dependent tasks.
 *
 */
class AlbumsResponseListener extends VKRequestListener {

    /**
     * Shared by every listener of the run; each answer adds its kept albums here.
     */
    private final VKPhotoAlbumArray albums;
    private final SyncState state;
    /**
     * Number of album ids requested for this owner, subtracted all at once when the answer
     * arrives.
     */
    private final int expectedResponses;

    public AlbumsResponseListener(VKPhotoAlbumArray albums, int expectedResponses, SyncState state) {
        this.albums = albums;
        this.state = state;
        this.expectedResponses = expectedResponses;
    }

    private void markResponseReceived() {
        // Example: owner sets {10, 11} and {20} start remaining at 3; their listeners subtract 2
        // and 1, reaching 0 after both answers.
        state.remaining = state.remaining - expectedResponses;
    }

    @Override
    public final void onError(com.vk.sdk.api.VKError error) {
        // An error counts as an answer with no albums, so remaining still moves toward zero and the
        // last answer saves what the others brought.
        super.onError(error);
        onComplete(new VKResponse());
    }

    @Override
    public final synchronized void onComplete(VKResponse response) {
        // A superseded run stops here without counting down or saving.
        if (!state.active) {
            return;
        }

        // A response whose parsed model is not an album array adds no albums but still counts
        // toward remaining.
        if (response.parsedModel instanceof VKPhotoAlbumArray) {
            final VKPhotoAlbumArray list = (VKPhotoAlbumArray) response.parsedModel;
            for (final VKApiPhotoAlbum album : (Iterable<VKApiPhotoAlbum>) list) {
                if (isAlbumWithTargetPhoto(album)) {
                    albums.add(album);
                }
            }
        }
        markResponseReceived();

        if (state.remaining == 0) {
            // all responses arrived: convert, save and notify while the sync is still current
            final ArrayList converted = PhotoSync.toAlbumEntities(albums);
            final DaoSession daoSession = DatabaseHolder.getSession(AppEnvironment.getAppContext());
            // active is checked before and after saving, so a run replaced meanwhile neither
            // writes nor notifies.
            if (state.active) {
                final long[] savedIds = PhotoSync.saveAlbums(daoSession, converted);
                if (state.active) {
                    AlbumsOfMeDownloadedBroadcastReceiver.notifyAlbumsDownloaded(savedIds);
                }
            }
        }
    }

    private boolean isAlbumWithTargetPhoto(VKApiPhotoAlbum album) {
        // Keeps the album only if its owner and album id pair came from the photos being synced.
        final Set<Long> photosInAlbum = state.photosByAlbum.get((long) album.owner_id);
        return photosInAlbum != null &&
                photosInAlbum.contains((long) album.id);
    }

}
