/*
 * Shows the top-level menu list through an EnumListAdapter and opens its entries as fragments.
 * Album selection opens in an AlbumSelectionFragment and track lists in an AlbumAudioListFragment.
 * replaceFragment puts them in the details pane when one is visible, otherwise in the main
 * container. On each resume it checks a shared-preference flag and may open the selection of
 * albums owned by other users once, together with AlbumOptionsDialog. The options menu provides
 * logout, which signs out of the VK SDK, clears the stored user and asks MainActivity to check the
 * login again.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbumDao.Properties;
import ua.talrelix.social.vkbackup.db.dao.User;
import ua.talrelix.social.vkbackup.model.AudioListMode;
import ua.talrelix.social.vkbackup.model.AudioSelection;
import ua.talrelix.social.vkbackup.sync.PhotoSync;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.dialog.AlbumOptionsDialog;
import ua.talrelix.social.vkbackup.ui.adapter.EnumListAdapter;
import de.greenrobot.dao.query.QueryBuilder;

public class AlbumsFragment extends AlbumsBaseFragment {

    public static final String TAG = AlbumsFragment.class.getName();

    public AlbumsFragment() {
        // Enables the options menu, so onCreateOptionsMenu runs and adds the logout item.
        setHasOptionsMenu(true);
    }

    // implement abstract methods
    @Override final protected void onNetworkChanged() {
        // nothing to do
    }
    @Override final protected int getLoadingTextRes() {
        return 0;
    }


    private void replaceFragment(Fragment f, String tag, boolean addToBackStack, boolean clear) {
        int containerId = R.id.fragment_details;

        View detailsView = getActivity().findViewById(R.id.fragment_details);
        // Falls back to fragment_view when the layout has no details view or hides it with GONE,
        // that is, in a single-pane layout.
        if (detailsView == null || detailsView.getVisibility() == View.GONE) {
            containerId = R.id.fragment_view;
        }
        FragmentManager manager = getFragmentManager();
        if (clear) {
            Fragment oldFragment = manager.findFragmentById(containerId);
            // With clear, a container that already holds an instance of the same class is left as
            // it is, so the same screen is not recreated.
            if (oldFragment != null && f.getClass().isInstance(oldFragment)) {
                return;
            }

            // Pops synchronously until the back stack is empty, so the replace below starts from
            // the root.
            while (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate();
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.replace(containerId, f, tag);
        if (addToBackStack) {
            // The entry has no name, so one back press undoes exactly this replace.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public static void setShowMyAlbumsPreference(boolean needsToShowMyAlbums) {
        // Commits the flag synchronously; showSavedAlbums reads the same key with default false,
        // so it acts only after the flag is set true.
        AppEnvironment.getAppContext().getSharedPreferences((String) null, Context.MODE_PRIVATE).edit().putBoolean("NEEDS_TO_SHOW_ALBUMS_OF_ME_PREFERENCE_KEY", needsToShowMyAlbums).commit();
    }

    private void showAlbums(long[] selectedAlbums, boolean showMyAlbums, boolean addToBackStack, boolean clear) {
        AlbumSelectionFragment fragment = new AlbumSelectionFragment();
        // Sets the selection before the fragment is attached, so its loadAlbums sees it in
        // onActivityCreated.
        fragment.setAlbumSelection(selectedAlbums, showMyAlbums);
        replaceFragment(fragment, AlbumSelectionFragment.TAG, addToBackStack, clear);
    }


    private boolean isDetailsPaneVisible() {
        View detailsView = getActivity().findViewById(R.id.fragment_details);
        // Uses the same visibility test as replaceFragment, so the back-stack choice in callers
        // matches the chosen container.
        return detailsView != null && detailsView.getVisibility() != View.GONE;
    }

    final void showAlbumDetails(long albumId, boolean addToBackStack, boolean clear) {
        Fragment f = AlbumAudioListFragment.newInstance(albumId);

        replaceFragment(f, AlbumAudioListFragment.tag, addToBackStack, clear);
    }

    @Override final protected void refreshData() {
        ListAdapter adapter = getListAdapter();
        if(adapter instanceof EnumListAdapter) {
            ((EnumListAdapter) adapter).notifyDataSetChanged();
        }
    }

    // Opens the current user's saved albums once, when the preference asks for it.
    public final void showSavedAlbums() {
        PhotoAlbumDao dao = DatabaseHolder.getSession(getActivity()).photoAlbumDao;
        User user = PhotoSync.getCurrentUser(getActivity());
        if (user != null) {
            // Selects only albums whose OwnerId differs from the current user's id.
            QueryBuilder<PhotoAlbum> qb = dao.queryBuilder().where(Properties.OwnerId.notEq(user.userId));
            List<PhotoAlbum> albums = qb.build().list();
            if (albums.size() != 0 && AppEnvironment.getAppContext().getSharedPreferences((String) null, Context.MODE_PRIVATE).getBoolean("NEEDS_TO_SHOW_ALBUMS_OF_ME_PREFERENCE_KEY", false)) {
                // Clears the flag before navigating, so the next onResume does not open the screen
                // again; the selection opens with showMyAlbums false, is added to the back stack
                // and keeps existing entries.
                setShowMyAlbumsPreference(false);
                long[] selectedAlbums = new long[albums.size()];
                for (int i = 0; i < albums.size(); i++) {
                    selectedAlbums[i] = albums.get(i).thumbId;
                }
                showAlbums(selectedAlbums, false, true, false);
                new AlbumOptionsDialog().show(getFragmentManager(), AlbumOptionsDialog.tag);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);


        ListView list = getListView();
        // Enables saving of the list view's state.
        list.setSaveEnabled(true);
        list.setSaveFromParentEnabled(true);

        EnumListAdapter adapter = new EnumListAdapter();
        setListAdapter(adapter);

        if (isDetailsPaneVisible()) {
            // In a two-pane layout the details pane is filled at start; addToBackStack is false
            // here because the pane is visible, and clear keeps an AlbumSelectionFragment already
            // in it.
            showAlbums(null, true, !isDetailsPaneVisible(), true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_fragment_menu, menu);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Clears the global audio selection before any navigation; row ids from EnumListAdapter
        // are compared with menu resource ids.
        AudioSelection.clear();
        if (id == R.id.tracks_list_item_album) {
            showAlbums(null, true, !isDetailsPaneVisible(), true);
        } else if (id == R.id.tracks_list_item_all_songs) {
            // Passes AudioListMode.RE_DOWNLOAD.value as the album id for the all-songs list.
            showAlbumDetails(AudioListMode.RE_DOWNLOAD.value, !isDetailsPaneVisible(), true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Boxing the id and calling equals compares the two ints by value.
        if (Integer.valueOf(item.getItemId()).equals(R.id.log_out_menu)) {
            com.vk.sdk.VKSdk.logout();

            Activity a = getActivity();
            if (a instanceof MainActivity) {
                MainActivity m = (MainActivity) a;
                // Runs only when hosted by MainActivity, but the item still counts as handled in
                // any host.
                PhotoSync.saveCurrentUser(m, null);
                AppEnvironment.setRevokeTokenPref(getActivity(), true);
                m.postLoginCheck();
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            // Clears any subtitle, such as the one set by AlbumSelectionFragment, then checks for
            // saved albums on every resume.
            actionBar.setSubtitle(null);
        }
        showSavedAlbums();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lv = getListView();
        if (lv != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(300);

            // A delay of 0.618 of the 300 ms fade starts each row about 185 ms after the one
            // before it.
            LayoutAnimationController controller = new LayoutAnimationController(fadeIn, 0.618f);
            ViewGroup vg = (ViewGroup) lv;
            vg.setLayoutAnimation(controller);
        }
    }

}
