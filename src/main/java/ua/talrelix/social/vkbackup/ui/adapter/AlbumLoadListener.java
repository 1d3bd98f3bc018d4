/*
 * Turns a VK photo album response into PhotoAlbum entities, drops albums with no photos, and puts
 * a "photos of me" placeholder row first. It then hands the list to the adapter and saves it on a
 * background thread. The placeholder is read from the database by its fixed album id, or created
 * and inserted when absent. Any other response shape gives the adapter an empty list.
 */
package ua.talrelix.social.vkbackup.ui.adapter;

import de.greenrobot.dao.query.QueryBuilder;

import com.vk.sdk.api.model.VKPhotoAlbumArray;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.sync.PhotoSync;

/**
 * Listener for load albums requests with saving obtained list to database.
 */

public final class AlbumLoadListener extends VKRequestListener {

    /**
     * Receives the finished list through setAlbums and supplies the DAO session used for the
     * placeholder lookup.
     */
    private PhotoAlbumAdapter adapter;

    public AlbumLoadListener(PhotoAlbumAdapter album) {
        adapter = album;
    }

    @Override
    public final void onComplete(VKResponse response) {
        Object parsed = response.parsedModel;
        List<PhotoAlbum> typedList;
        if (parsed instanceof VKPhotoAlbumArray) {
            VKPhotoAlbumArray albums = (VKPhotoAlbumArray) parsed;
            List<PhotoAlbum> entities = PhotoSync.toAlbumEntities(albums);
            entities = PhotoAlbumAdapter.filterNonEmptyAlbums(entities);
            PhotoAlbumDao dao = adapter.daoSession.photoAlbumDao;

            QueryBuilder queryBuilder = dao.queryBuilder();
            // Looks up the placeholder by its fixed id so that repeated loads reuse one stored row
            // instead of inserting another.
            queryBuilder.where(PhotoAlbumDao.Properties.AlbumId.eq(-2147483648L));
            PhotoAlbum unknownAlbumThumb = (PhotoAlbum) queryBuilder.build().unique();
            if (unknownAlbumThumb == null) {
                // placeholder entry for the "photos of me" album
                unknownAlbumThumb = new PhotoAlbum();
                unknownAlbumThumb.thumbId = -2147483648L;
                unknownAlbumThumb.title = AppEnvironment.getAppContext().getString(R.string.photos_of_me);
                unknownAlbumThumb.size = 0;
                dao.insert(unknownAlbumThumb);
            }

            // The placeholder is added after filtering, so its size of 0 does not remove it, and
            // it always sits at position 0.
            entities.add(0, unknownAlbumThumb);
            typedList = entities;
            adapter.setAlbums(typedList);
            // Saving runs off the calling thread; the saved list includes the placeholder. The
            // adapter copies the entries into its own list, so later changes there do not affect
            // this one.
            new Thread(new CacheAlbumsTask(this, entities)).start();
        } else {
            typedList = new ArrayList<>(0);
            adapter.setAlbums(typedList);
        }
    }
}
