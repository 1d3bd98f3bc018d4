/*
 * An entry screen that only gates access on connectivity and VK login. It has no data to refresh
 * and no loading text, because returning 0 makes the base class skip applyLoadingText. checkLogin
 * runs on first creation and after each network-state change that the base class detects.
 */
package ua.talrelix.social.vkbackup.ui.albums;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.vk.sdk.VKSdk;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.dialog.AuthRequiredDialogFragment;

public class LoginAwareListFragment extends AlbumsBaseFragment {

    public static final String tag = LoginAwareListFragment.class.getName();

    /**
     * @inheritDoc
     */
    @Override
    protected final void refreshData() {
    }

    /**
     * @inheritDoc
     */
    @Override
    protected final void onNetworkChanged() {
        checkLogin();
    }

    /**
     * @inheritDoc
     */
    @Override
    protected final int getLoadingTextRes() {
        return 0;
    }

    /**
     * When connected, dismisses the dialog and shows the albums or starts the login;
     * otherwise shows the dialog
     */
    public final void checkLogin() {
        // The connection flag is a static field of FilesDownloadingStatReceiver, not the
        // networkState kept by this fragment.
        if (FilesDownloadingStatReceiver.connected) {
            FragmentManager fragmentManager = getFragmentManager();
            // The dialog shown while offline is found by its tag and dismissed once a connection
            // exists.
            Fragment fragment = fragmentManager.findFragmentByTag(AuthRequiredDialogFragment.tag);
            if (fragment instanceof AuthRequiredDialogFragment) {
                ((AuthRequiredDialogFragment)fragment).dismiss();
            }
            // Both checks must pass before the albums are shown; otherwise VK authorization starts
            // with the photos and audio scopes.
            if (VKSdk.isLoggedIn() && VKSdk.isTokenValid()) {
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showAlbumsFragment();
                }
            } else {
                // The second argument is read from the app's revoke-token preference.
                VKSdk.authorize(new String[]{"photos", "audio"}, AppEnvironment.getRevokeTokenPref(getActivity()));
            }
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            // The tag lookup keeps repeated offline events from stacking several copies of the
            // dialog.
            if (!(fragmentManager.findFragmentByTag(AuthRequiredDialogFragment.tag) instanceof AuthRequiredDialogFragment)) {
                DialogFragment dialogFragment = new AuthRequiredDialogFragment();
                dialogFragment.show(fragmentManager, AuthRequiredDialogFragment.tag);
            }
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check is skipped when the fragment is recreated; later network-state changes still
        // trigger it through onNetworkChanged.
        if (savedInstanceState == null) {
            checkLogin();
        }
    }
}
