/*
 * Lists photo albums in a modal multi-choice list and hands the checked albums to
 * AlbumSelectionDialog when the action mode ends. The fragment's argument bundle holds the shared
 * state: "ALBUMS_LIST" for the album ids and "SHOW_MY_ALBUMS" as a flag. setAlbumSelection writes
 * both keys, and onSaveInstanceState writes them back from the adapter. loadAlbums fills a
 * PhotoAlbumAdapter from the stored ids, or asks the VK API through RequestQueueThread when there
 * are none. Call setAlbumSelection before onActivityCreated, because loadAlbums reads the
 * arguments there.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vk.sdk.api.methods.VKApiPhotos;

import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.DaoSession;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.sync.StorageUtils;
import ua.talrelix.social.vkbackup.ui.dialog.AlbumSelectionDialog;
import ua.talrelix.social.vkbackup.ui.adapter.AlbumLoadListener;
import ua.talrelix.social.vkbackup.ui.adapter.PhotoAlbumAdapter;

public class AlbumSelectionFragment extends AlbumsBaseFragment
        implements AbsListView.MultiChoiceModeListener {

    public static final String TAG = AlbumSelectionFragment.class.getName();

    /**
     * Installs an empty bundle at construction, so setAlbumSelection, loadAlbums and
     * onSaveInstanceState can use getArguments() without a null check.
     */
    public AlbumSelectionFragment() {
        setArguments(new Bundle());
    }

    // implement abstract methods
    @Override final protected void refreshData() {
        refreshAdapter();
    }

    @Override final protected void onNetworkChanged() {
        loadAlbums();
    }

    @Override final protected int getLoadingTextRes() {
        return 0;
    }

    /**
     * A null or empty array removes "ALBUMS_LIST" rather than storing it, so loadAlbums falls back
     * to the adapter's albums or a network request; for example, new long[0] behaves like null.
     */
    public final void setAlbumSelection(long[] albums, boolean showMyAlbums) {
        Bundle arguments = getArguments();
        if (albums != null && albums.length != 0) {
            arguments.putLongArray("ALBUMS_LIST", albums);
        } else {
            arguments.remove("ALBUMS_LIST");
        }
        arguments.putBoolean("SHOW_MY_ALBUMS", showMyAlbums);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.selectAll) {
            // Checks every row, then invalidates so onPrepareActionMode hides the select-all item
            // now that the checked count equals the row count.
            setAllItemsChecked(true);
            mode.invalidate();
        } else if (item.getItemId() == android.R.id.empty) {
            // The android.R.id.empty item unchecks every row.
            setAllItemsChecked(false);
        } else {
            // Returning false leaves item ids that this menu does not handle to other handlers.
            result = false;
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Albums load here because loadAlbums needs getActivity() to open the database session.
        loadAlbums();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.photo_album_list_fragment_multi_choice, menu);
        return true;
    }

    // Shows a dialog for the checked albums when the selection ends.
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ListView l = getListView();
        if (l.getCheckedItemCount() != 0) {
            AlbumSelectionDialog.newInstance(l.getCheckedItemIds()).show(getFragmentManager(), AlbumSelectionDialog.tag);
        }
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        // Re-runs onPrepareActionMode after every check change, so the select-all and clear items
        // follow the current count.
        mode.invalidate();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // A plain click toggles the row; in modal choice mode the first checked row starts the
        // action mode.
        l.setItemChecked(position, !l.isItemChecked(position));
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem item = menu.findItem(android.R.id.selectAll);
        if (item != null) {
            ListView l = getListView();
            // Hidden once every row is checked: with 5 of 5 checked it is hidden, with 4 of 5 it
            // is shown.
            item.setVisible(l.getCheckedItemCount() != l.getAdapter().getCount());
        }

        item = menu.findItem(android.R.id.empty);
        if (item != null) {
            item.setVisible(getListView().getCheckedItemCount() != 0);
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            actionBar.setSubtitle(R.string.backup_albums);
        }

        ListView l = getListView();
        // Choice mode and listener are set again on each resume, and the adapter is redrawn for
        // data that changed while paused.
        l.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        l.setMultiChoiceModeListener(this);
        refreshAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        ListAdapter listAdapter = getListAdapter();

        if(listAdapter instanceof PhotoAlbumAdapter) {
            PhotoAlbumAdapter adapter = (PhotoAlbumAdapter) listAdapter;
            // Stores the thumbId values of the albums now in the adapter, keeping SHOW_MY_ALBUMS
            // (default true), so a recreated fragment reloads this list from its arguments.
            long[] selection = toAlbumIds(adapter.albums);
            Bundle arguments = getArguments();
            setAlbumSelection(selection, arguments.getBoolean("SHOW_MY_ALBUMS", true));
        }
    }

    private void loadAlbums() {
        Bundle b = getArguments();

        PhotoAlbumAdapter adapter;
        ListAdapter listAdapter = getListAdapter();
        // Reuses an existing adapter, so a reload after a network change fills the same list;
        // otherwise a new adapter gets a DAO session.
        if (listAdapter instanceof PhotoAlbumAdapter) {
            adapter = (PhotoAlbumAdapter) listAdapter;
        } else {
            DaoSession daoSession = DatabaseHolder.getSession(getActivity());
            adapter = new PhotoAlbumAdapter(daoSession);
            setListAdapter(adapter);
        }
        long[] selectedAlbums = b.getLongArray("ALBUMS_LIST");

        // Sources are tried in order: arguments, then the adapter's current albums, then the
        // network.
        if (selectedAlbums == null) {
            selectedAlbums = toAlbumIds(adapter.albums);
        }

        if (selectedAlbums == null) {

            final Context appContext = AppEnvironment.getAppContext();
            // A debuggable build passes StorageUtils.getZeroSize() to getAlbums, and other builds
            // pass 0L; AlbumLoadListener receives the response together with the adapter.
            RequestQueueThread.executeImmediately(StorageUtils.isDebuggable(appContext)
                    ? new VKApiPhotos().getAlbums(StorageUtils.getZeroSize()) : new VKApiPhotos().getAlbums(0L),
                    new AlbumLoadListener(adapter));
        } else {
            adapter.loadAlbums(getActivity(), selectedAlbums, getArguments().getBoolean("SHOW_MY_ALBUMS", true));
        }

    }

    /**
     * Maps albums to their thumbId values in list order, so 3 albums give an array of length 3; a
     * null or empty list gives null, which loadAlbums tests to pick the next source.
     */
    private static long[] toAlbumIds(List<PhotoAlbum> albums) {
        long[] selectedAlbums = null;
        if (albums != null && albums.size() != 0) {
            selectedAlbums = new long[albums.size()];
            for (int i = 0; i <albums.size(); i++) {
                selectedAlbums[i] = albums.get(i).thumbId;
            }
        }
        return selectedAlbums;
    }

    private void refreshAdapter() {
        // Does nothing until loadAlbums has installed a PhotoAlbumAdapter.
        ListAdapter adapter = getListAdapter();
        if(adapter instanceof PhotoAlbumAdapter) {
            ((PhotoAlbumAdapter) adapter).notifyDataSetChanged();
        }
    }

    private void setAllItemsChecked(boolean checked) {
        ListView l = getListView();
        // Checks rows by position up to the adapter count; each call in modal mode reaches
        // onItemCheckedStateChanged.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            l.setItemChecked(i, checked);
        }
    }


}
