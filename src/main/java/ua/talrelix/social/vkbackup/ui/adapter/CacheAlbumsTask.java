/*
 * Runnable that writes a list of photo albums to the database through PhotoSync.saveAlbums.
 * AlbumLoadListener starts it on a new thread after the adapter already has the list.
 */
package ua.talrelix.social.vkbackup.ui.adapter;

import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.sync.PhotoSync;

/**
 * Performs caching for albums. For usage by {@link AlbumLoadListener}.
 */

final class CacheAlbumsTask implements Runnable {
    final AlbumLoadListener owner;
    final List<PhotoAlbum> albums;

    CacheAlbumsTask(AlbumLoadListener ownerVal, List<PhotoAlbum> entities) {
        owner = ownerVal;
        albums = entities;
    }

    @Override
    public void run() {
        // The session is fetched from the app context inside run, so the lookup and the save both
        // happen on the worker thread.
        PhotoSync.saveAlbums(DatabaseHolder.getSession(AppEnvironment.getAppContext()), albums);
    }
}
