/*
 * Holds albums for a ListView, filled either by a database query in loadAlbums or by
 * AlbumLoadListener through setAlbums. Each row shows a title, a downloaded-of-total count and a
 * cover. Counting downloaded photos queries the database and checks files, so it is skipped while
 * the list scrolls; getView registers the adapter as scroll listener, and the adapter refreshes
 * when scrolling stops. The placeholder album without a cover triggers a single request for the
 * user's photos, and PhotoAlbumRequestListener handles the result by editing albums directly.
 */
package ua.talrelix.social.vkbackup.ui.adapter;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.methods.VKApiPhotos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.Photo;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoDao;
import ua.talrelix.social.vkbackup.db.dao.User;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.ui.view.PhotoAlbumListItem;
import ua.talrelix.social.vkbackup.sync.PhotoSync;
import ua.talrelix.social.vkbackup.sync.StorageUtils;

/**
 * Adapter for photo albums.
 */

public class PhotoAlbumAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Public and edited in place by PhotoAlbumRequestListener; setAlbums replaces only its
     * contents, never the list object.
     */
    public final List<PhotoAlbum> albums = new ArrayList<>();

    private final VKRequestListener requestCallback = new PhotoAlbumRequestListener(this);
    /**
     * True while the list is not idle; getView then skips the per-row database and file checks.
     */
    private boolean scrolling;
    /**
     * Set once the placeholder's cover is asked for; a new list of albums clears it.
     */
    private boolean coverRequested;

    /**
     * Package-visible so both request listeners can reach the DAOs.
     */
    final DaoSession daoSession;

    public PhotoAlbumAdapter(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Matches photos whose AlbumId equals the album's thumbId and counts those with a non-empty
     * path that exists on disk. Example: of 3 photos, one with no path and one whose file is gone,
     * the result is 1.
     */
    private Integer countDownloadedPhotos(PhotoAlbum album) {
        Integer downloaded = 0;
        QueryBuilder queryBuilder = daoSession.photoDao.queryBuilder();
        queryBuilder.where(PhotoDao.Properties.AlbumId.eq(album.thumbId));
        List<Photo> photos = (List<Photo>) queryBuilder.build().list();
        for (Photo photo : photos)
            if (!TextUtils.isEmpty(photo.filePath) && new File(photo.filePath).exists())
                downloaded++;
        return downloaded;
    }

    /**
     * Copies into the adapter's own list, so the caller's list can change afterwards. Null or
     * empty input just clears it.
     */
    final void setAlbums(List<PhotoAlbum> albums) {
        coverRequested = false;
        if (albums == null || albums.size() == 0)
            this.albums.clear();
        else {
            this.albums.clear();
            this.albums.addAll(albums);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps albums whose size is above 0. Null input returns null, which setAlbums treats as
     * empty.
     */
    static List<PhotoAlbum> filterNonEmptyAlbums(List<PhotoAlbum> albums) {
        if (albums == null)
            return null;
        List<PhotoAlbum> nonEmpty = new ArrayList<>(albums.size());
        for (PhotoAlbum album : albums)
            if (album.size > 0)
                nonEmpty.add(album);
        return nonEmpty;
    }

    public final PhotoAlbum getAlbum(int position) {
        return albums.get(position);
    }

    /**
     * Selects albums whose AlbumId is in the filter. When allAlbums is false and the current user
     * is known, it also excludes albums that user owns.
     */
    public final void loadAlbums(Context context, long[] filter, boolean allAlbums) {
        QueryBuilder builder = daoSession.photoAlbumDao.queryBuilder();
        List<Long> list = StorageUtils.toLongList(filter);
        builder.where(PhotoAlbumDao.Properties.AlbumId.in(list));
        if (!allAlbums) {
            User user = PhotoSync.getCurrentUser(context);
            if (user != null && user.userId != null)
                builder.where(PhotoAlbumDao.Properties.OwnerId.notEq(user.userId));
        }
        setAlbums(filterNonEmptyAlbums(builder.build().list()));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses thumbId as the stable id, so the placeholder always reports its fixed id.
        return getAlbum(position).thumbId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        assert context != null;
        PhotoAlbumListItem view;
        if (convertView instanceof PhotoAlbumListItem)
            view = (PhotoAlbumListItem) convertView;
        else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = (PhotoAlbumListItem) inflater.inflate(R.layout.album_list_item_view, parent, false);
        }
        PhotoAlbum album = getAlbum(position);
        view.titleView.setText(album.title);
        Integer total = album.size;
        Integer downloaded = 0;
        // While scrolling, downloaded stays 0, so a row shows 0 of its total until the idle
        // refresh recounts it.
        if (parent instanceof ListView && !scrolling) {
            ((ListView) parent).setOnScrollListener(this);
            downloaded = countDownloadedPhotos(album);
        }
        // Picks the singular string only when the total is exactly 1.
        int titleRes = total == 1 ? R.string.numb_photo : R.string.numb_photos;
        view.countView.setText(context.getString(titleRes, downloaded, total));
        // The icon appears when the counts match, which also holds for a total of 0 with 0
        // counted.
        if (downloaded.equals(total)) {
            int downloadedIcon = R.drawable.downloaded;
            view.countView.setCompoundDrawablesWithIntrinsicBounds(downloadedIcon, 0, 0, 0);
        } else
            view.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The gray fill is set first so a recycled row never keeps a previous album's cover.
        view.coverView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        // The first bind of the placeholder row while its url is null sends a request, so a failed
        // one is not repeated on each rebind; requestCallback fills the url and notifies the adapter.
        if (album.url != null)
            view.coverView.loadImage(Uri.parse(album.url));
        // the "photos of me" placeholder album has no cover yet, so request one
        else if (album.thumbId == -2147483648L && !coverRequested) {
            coverRequested = true;
            RequestQueueThread.executeImmediately(new VKApiPhotos().getUserPhotos(0, 1), requestCallback);
        }
        return view;
    }

    /**
     * When true, every row reports itself disabled.
     */
    public boolean selectionMode;

    @Override
    public boolean isEnabled(int position) {
        return !selectionMode && super.isEnabled(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any state other than idle counts as scrolling; returning to idle rebinds the rows so the
        // skipped counts are filled in.
        scrolling = i != SCROLL_STATE_IDLE;
        if (!scrolling)
            notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
