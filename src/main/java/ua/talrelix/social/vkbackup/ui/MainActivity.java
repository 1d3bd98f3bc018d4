/*
 * Hosts the app's fragments and ties VK login, broadcast receivers, the options menu and full
 * screen ads to the activity life cycle. VK SDK events go to VkSessionCallbacks. It posts a
 * LoginCheckRunnable, which calls showAlbumsFragment or showMainFragment on the main thread.
 * onResume registers three receivers and allows ads, and onPause undoes both, so each registration
 * has a matching unregistration. Ad loading runs through AdLoaderCallbacks and the adLoading flag,
 * which is saved across recreation.
 */
package ua.talrelix.social.vkbackup.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;

import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.VKBackup;
import ua.talrelix.social.vkbackup.receiver.AlbumsOfMeDownloadedBroadcastReceiver;
import ua.talrelix.social.vkbackup.receiver.DownloadQueue;
import ua.talrelix.social.vkbackup.receiver.MenuInvalidationReceiver;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.sync.StorageUtils;
import ua.talrelix.social.vkbackup.ui.albums.AlbumsFragment;
import ua.talrelix.social.vkbackup.ui.albums.LoginAwareListFragment;
import ua.talrelix.social.vkbackup.ui.dialog.ReloginDialogFragment;
import ua.talrelix.social.vkbackup.ui.startup.ServiceReadyLoader;

public class MainActivity extends Activity {

    /**
     * Registered in onResume and unregistered in onPause, like the two receivers below.
     */
    private final AlbumsOfMeDownloadedBroadcastReceiver albumsReceiver =
            new AlbumsOfMeDownloadedBroadcastReceiver();
    private final MenuInvalidationReceiver menuReceiver = new MenuInvalidationReceiver();
    private final BroadcastReceiver adReceiver = new AdReceiver(this);
    private final VKSdkListener vkCallbacks = new VkSessionCallbacks(this);

    /**
     * True from startAdLoading until AdLoaderCallbacks.onLoadFinished; saved in
     * onSaveInstanceState so a recreated activity restarts the loader.
     */
    boolean adLoading = false;

    /**
     * Shows the relogin dialog unless one with its tag is already present, so repeated denials or
     * cancelled logins do not stack dialogs.
     */
    public final void showDialogFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        final Fragment contentView = fragmentManager.findFragmentByTag(ReloginDialogFragment.tag);
        if (!(contentView instanceof ReloginDialogFragment)) {
            new ReloginDialogFragment().show(fragmentManager, ReloginDialogFragment.tag);
        }
    }

    public final void postLoginCheck() {
        // Posting to the main looper lets VK callbacks from any thread change fragments; the check
        // runs on the main thread after the current message.
        new Handler(Looper.getMainLooper()).post(new LoginCheckRunnable(this));
    }

    public final void showMainFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        // clear back stack from previous fragment
        for (int i = fragmentManager.getBackStackEntryCount(); i > 0; --i) {
            fragmentManager.popBackStackImmediate();
        }

        final Fragment contentView =
                fragmentManager.
                        findFragmentByTag(LoginAwareListFragment.tag);
        // If the fragment is already shown, it checks the login again instead of being replaced.
        if (!(contentView instanceof LoginAwareListFragment)) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_view,
                    new LoginAwareListFragment(),
                    LoginAwareListFragment.tag);
            transaction.commit();
        } else {
            ((LoginAwareListFragment) contentView).checkLogin();
        }
    }

    public final void showAlbumsFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        // clear back stack from previous fragment
        for (int i = fragmentManager.getBackStackEntryCount(); i > 0; --i) {
            fragmentManager.popBackStackImmediate();
        }
        // No new AlbumsFragment is created when one is already attached, so repeated login checks
        // keep the existing one.
        if (fragmentManager.findFragmentByTag(AlbumsFragment.TAG) == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_view,
                    new AlbumsFragment(),
                    AlbumsFragment.TAG);
            transaction.commit();
        }
    }

    public final void startAdLoading() {
        adLoading = true;
        final LoaderManager loaderManager =
                getLoaderManager();
        // restartLoader discards any earlier ServiceReadyLoader and starts again with callbacks
        // bound to this activity.
        loaderManager.restartLoader(ServiceReadyLoader.LOADER_ID,
                null, new AdLoaderCallbacks(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The VK SDK receives the result first, before this activity checks for a cancelled login.
        VKUIHelper.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == VKSdk.AUTH_REQUEST_CODE) {
            // A cancelled VK login opens the relogin dialog.
            if (resultCode == RESULT_CANCELED) {
                showDialogFragment();
            }
        }
    }

    /**
     * Main activity entry point
     *
     * @param savedInstanceState state in app life cycle
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        VKUIHelper.onCreate(this);
        // Registers vkCallbacks, so token, access and captcha events reach VkSessionCallbacks.
        VKSdk.initialize(vkCallbacks, getString(R.string.vk_app_id));

        // On first launch the main fragment is added; after recreation the framework restores
        // fragments, and only an unfinished ad load is restarted.
        if (savedInstanceState == null) {
            showMainFragment();
        } else if (savedInstanceState.getBoolean("FULL_SCREEN_AD_LOADING_KEY", false)) {
            startAdLoading();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        VKSdk.getAccessToken();
        // Detaches the SDK listener so the SDK no longer calls into this destroyed activity.
        VKSdk.dropListener();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Removes queued downloads, while stop_processing clears pending VK requests instead.
            case R.id.stop_downloads:
                DownloadQueue.removeQueued(this);
                break;
            case R.id.stop_processing:
                RequestQueueThread.clearQueue();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(albumsReceiver);
        unregisterReceiver(menuReceiver);
        unregisterReceiver(adReceiver);
        ((VKBackup) getApplication()).adRequested = false;
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final int requestQueueSize =
                RequestQueueThread.countPending();
        final MenuItem stopDownloads = menu.findItem(R.id.stop_downloads);
        if (stopDownloads != null) {
            // Example: 3 queued downloads and 0 pending requests show only stop_downloads; with 2
            // pending requests it hides and stop_processing shows.
            stopDownloads.setVisible(DownloadQueue.getQueueSize() > 0
                    && requestQueueSize == 0);
        }
        final MenuItem stopProcessing = menu.findItem(R.id.stop_processing);
        if (stopProcessing != null) {
            stopProcessing.setVisible(requestQueueSize > 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VKBackup) getApplication()).adRequested = true;

        final IntentFilter albumsFilter = AlbumsOfMeDownloadedBroadcastReceiver.createIntentFilter();
        registerReceiver(albumsReceiver, albumsFilter);
        final IntentFilter fileFilter =
                new IntentFilter("FILE_DOWNLOADED_ACTION");
        // Finished file downloads and completed VK requests both change what onPrepareOptionsMenu
        // shows, so menuReceiver listens for both.
        fileFilter.addAction("VL_VK_REQUEST_EXECUTION_COMPLETED");
        registerReceiver(menuReceiver, fileFilter);
        final IntentFilter adFilter =
                new IntentFilter("SHOW_FULL_SCREEN_AD_DIALOG_ACTION");
        registerReceiver(adReceiver, adFilter);
        VKUIHelper.onResume(this);
        // Rebuilds menu visibility, since the queue sizes may have changed while paused.
        invalidateOptionsMenu();
        // Shows saved albums only when StorageUtils asks for it and an AlbumsFragment is attached;
        // otherwise nothing happens here.
        if (StorageUtils.needsToShowPhotosOfMe()) {
            final FragmentManager fragmentManager = getFragmentManager();
            final Fragment albumsFragment =
                    fragmentManager.findFragmentByTag(AlbumsFragment.TAG);
            if (albumsFragment instanceof AlbumsFragment) {
                ((AlbumsFragment) albumsFragment).showSavedAlbums();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a true value is written; onCreate reads the key with default false.
        if (adLoading) {
            outState.putBoolean("FULL_SCREEN_AD_LOADING_KEY", adLoading);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics client = GoogleAnalytics.getInstance(this);
        // Activity starts and stops are reported to Google Analytics only when dry run is off.
        if (!client.isDryRunEnabled()) {
            client.reportActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics client = GoogleAnalytics.getInstance(this);
        if (!client.isDryRunEnabled()) {
            client.reportActivityStop(this);
        }
    }

}
