/*
 * Shows the audio tracks of one album, or of all albums by default, as a multiple-choice list
 * whose selection lives in the shared AudioSelection store rather than in the ListView alone. The
 * options menu selects all rows, clears the selection, or sends the selected tracks to
 * DownloadQueue. Loading starts in onActivityCreated and again on reconnection through loadAudios.
 * The finished list is delivered by broadcast to an AudioListLoadReceiver, which is registered
 * only between onResume and onPause; it fills the adapter and restores check marks. Connectivity
 * and file-downloaded events come from the base class hooks onNetworkChanged and refreshData.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.AudioAlbum;
import ua.talrelix.social.vkbackup.db.dao.AudioDao;
import ua.talrelix.social.vkbackup.db.dao.AudioEntity;
import ua.talrelix.social.vkbackup.model.AudioListMode;
import ua.talrelix.social.vkbackup.model.AudioSelection;
import ua.talrelix.social.vkbackup.receiver.DownloadQueue;
import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.adapter.AudioListAdapter;
import ua.talrelix.social.vkbackup.ui.audio.loader.AudioListLoader;
import ua.talrelix.social.vkbackup.ui.audio.loader.AudioListLoaderCallbacks;
import ua.talrelix.social.vkbackup.sync.AudioFiles;

public class AlbumAudioListFragment extends AlbumsBaseFragment {

    public static final String tag = AlbumAudioListFragment.class.getName();

    /**
     * The arguments Bundle already exists because the constructor creates it, so the album id can
     * be written straight into it.
     */
    public static AlbumAudioListFragment newInstance(final long albumId) {
        AlbumAudioListFragment result = new AlbumAudioListFragment();
        setAlbumId(result, albumId);
        return result;
    }

    /**
     * Changes the existing Bundle instead of calling setArguments, which the framework forbids
     * once the fragment is added; AudioListLoadReceiver uses this to rewrite the id after a load.
     */
    static void setAlbumId(final AlbumAudioListFragment fragment, final long albumId) {
        fragment.getArguments().putLong("ALBUM_ID_ARGUMENTS_KEY", albumId);
    }

    /**
     * One instance per fragment; it must be registered and unregistered in matching pairs, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver receiver = new AudioListLoadReceiver(this);

    public AlbumAudioListFragment() {
        super();
        // An empty Bundle guarantees that getArguments is non-null for setAlbumId and getAlbumId,
        // even when the fragment is built without newInstance.
        setArguments(new Bundle());
        // Without this flag the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Writes the same flag to both AudioSelection and the ListView check state for every
     * AudioEntity row, so the two stay in step; other row types are skipped.
     */
    private void setAllChecked(final boolean checked) {
        final ListAdapter adapter = getListAdapter();
        final ListView listView = getListView();
        if (adapter instanceof AudioListAdapter) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final Object next = adapter.getItem(i);
                if (next instanceof AudioEntity) {
                    AudioSelection.setSelected(checked, ((AudioEntity) next).id.longValue());
                    listView.setItemChecked(i, checked);
                }
            }
            ((BaseAdapter)adapter).notifyDataSetChanged();
        }
        // When unchecking, clearChoices also removes check marks the loop did not reach, for
        // example when the adapter is not an AudioListAdapter.
        if (!checked) {
            listView.clearChoices();
        }
        // Menu items depend on the selection count, so the menu has to be rebuilt after each bulk
        // change.
        invalidateMenu();
    }

    /**
     * Restarts loading of the audio list of the shown album
     */
    private void loadAudios() {
        // restartLoader drops any load already running for this id and starts over with the
        // current album id, so a reload after reconnecting never reuses stale results.
        getLoaderManager().restartLoader(AudioListLoader.LOADER_ID, null,
                new AudioListLoaderCallbacks(getActivity(), getAlbumId()));
    }

    /**
     * @return id of album (AUDIO album) to show (or {@link AudioListMode#ALL} for all)
     */
    final long getAlbumId() {
        // Returns AudioListMode.ALL.value when no id has been stored; AudioListLoadReceiver also
        // writes ALL here after a RE_DOWNLOAD load.
        return getArguments().getLong("ALBUM_ID_ARGUMENTS_KEY", AudioListMode.ALL.value);
    }

    /**
     * The null check lets broadcast receivers call this while the fragment is detached.
     */
    final void invalidateMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    protected final void refreshData() {
        // Called after each file-downloaded broadcast; it rebinds the visible rows without loading
        // the list again.
        final ListAdapter adapter = getListAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter)adapter).notifyDataSetChanged();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    protected final void onNetworkChanged() {
        // Reacts only to changes into the connected state. It also requires an adapter, which
        // exists only after a first load has delivered results, so the initial load is not started
        // twice.
        if (FilesDownloadingStatReceiver.connected) {
            if (getListAdapter() != null) {
                // Shows the progress view until AudioListLoadReceiver calls setListShown(true).
                setListShown(false);
                loadAudios();
            }
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    protected final int getLoadingTextRes() {
        return R.string.audios_loading_text;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The base class restores the saved network state here, before the first load starts.
        super.onActivityCreated(savedInstanceState);
        getListView().setDrawSelectorOnTop(true);
        // A null adapter together with setListShown(false) shows the progress container instead of
        // the empty text while loading.
        setListAdapter(null);
        setListShown(false);
        // Multiple-choice mode lets setItemChecked keep one check mark per row position.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        loadAudios();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Items are inflated before super so that anything added by the base implementation comes
        // after them.
        inflater.inflate(R.menu.audio_album_list_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        // AudioAlbum rows open details through the AlbumsFragment found by tag. Any other tap only
        // toggles the row check, which multiple-choice mode handles itself, so the menu is just
        // refreshed to show the new count.
        final Object adapterItem = l.getAdapter().getItem(position);
        if (adapterItem instanceof AudioAlbum) {
            Fragment fragment = getFragmentManager().findFragmentByTag(AlbumsFragment.TAG);
            if (fragment instanceof AlbumsFragment) {
                ((AlbumsFragment)fragment).showAlbumDetails(((AudioAlbum)adapterItem).count.intValue(), true, false);
            }
        } else {
            invalidateMenu();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every branch falls through to super and returns its result, so none of these items is
        // reported as consumed here.
        switch (item.getItemId()) {
            case R.id.start_downloading:
                // With an empty selection this item does nothing at all.
                if (AudioSelection.getSelectedCount() != 0) {
                    final Activity activity = getActivity();
                    final AudioDao audioDao = DatabaseHolder.getSession(activity).audioDao;
                    final Set<Long> ids = AudioSelection.getSelectedIds();
                    // Loads the selected tracks from the database with an IN query; a selected id
                    // that has no row is simply missing from the result.
                    final List<AudioEntity> audioList = audioDao.queryBuilder()
                            .where(AudioDao.Properties.Id.in(ids))
                            .build().list();

                    // Keyed by URL, so two tracks with the same URL produce one download, and the
                    // later path overwrites the earlier one. Tracks with an empty URL or an empty
                    // path are skipped.
                    final Map<String, String> files = new HashMap<>();
                    for (final AudioEntity next : audioList) {
                        final String filePath = AudioFiles.buildFilePath(activity, next);
                        if (!TextUtils.isEmpty(next.url) && !TextUtils.isEmpty(filePath)) {
                            files.put(next.url, filePath);
                        }
                    }
                    DownloadQueue.enqueueFiles(AppEnvironment.musicDir, files);
                    // The selection is cleared only after enqueueing; setAllChecked(false) then
                    // unchecks the rows and updates the menu.
                    AudioSelection.clear();
                    setAllChecked(false);

                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).startAdLoading();
                    }
                }
                break;

            // The framework id android.R.id.empty is used for the "clear selection" item.
            case android.R.id.empty:
                setAllChecked(false);
                break;

            case android.R.id.selectAll:
                setAllChecked(true);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onPause() {
        // Unregisters the receiver that onResume registered, which keeps the pair balanced; the
        // base class removes its own receiver in super.onPause.
        getActivity().unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Select-all is hidden when every AudioEntity row is already selected. A null or empty
        // adapter also counts as fully selected. For example, with 3 tracks of which 2 are
        // selected, the item stays visible.
        MenuItem selectAll = menu.findItem(android.R.id.selectAll);
        if (selectAll != null) {
            boolean allSelected = true;
            final ListAdapter adapter = getListAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    final Object next = adapter.getItem(i);
                    if (next instanceof AudioEntity && !AudioSelection.isSelected(((AudioEntity) next).id.longValue())) {
                        allSelected = false;
                        break;
                    }
                }
            }
            selectAll.setVisible(!allSelected);
        }

        MenuItem emptySelection = menu.findItem(android.R.id.empty);
        if (emptySelection != null) {
            // The count comes from AudioSelection, not from the visible rows, so it can include
            // tracks selected in another list.
            emptySelection.setVisible(AudioSelection.getSelectedCount() != 0);
        }

        MenuItem startDownloading = menu.findItem(R.id.start_downloading);
        if (startDownloading != null) {
            startDownloading.setVisible(AudioSelection.getSelectedCount() > 0);
            // With 3 selected tracks, the title reads as the start_downloading text followed by "
            // (3)".
            startDownloading.setTitle(getString(R.string.start_downloading) + " (" + AudioSelection.getSelectedCount() + ")");
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so that a load finishing while paused is not delivered to a
        // paused fragment.
        getActivity().registerReceiver(receiver, new IntentFilter("AUDIO_LIST_LOAD_FINISHED_ACTION"));
        // This text appears whenever the adapter holds no items, for example when the receiver
        // installs the empty AudioList.
        setEmptyText(getString(R.string.no_audio_tracks_were_found));

        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(R.string.backup_audio);
        }
    }
}
