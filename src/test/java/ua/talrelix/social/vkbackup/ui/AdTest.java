/*
 * Follows one interstitial cycle through the running app: a request shows the ad, and notices
 * about albums of other owners wait while it is up. Closing the ad brings the deferred album
 * dialog and a fresh ad load, and a second request soon after shows nothing. The ad state lives on
 * the VKBackup application object and on the activity, so the test reads app.adShowing,
 * app.interstitialAd and activity.adLoading directly.
 */
package ua.talrelix.social.vkbackup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.AdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import ua.talrelix.social.vkbackup.AppHost;
import ua.talrelix.social.vkbackup.VKBackup;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.db.dao.PhotoAlbum;
import ua.talrelix.social.vkbackup.receiver.AlbumsOfMeDownloadedBroadcastReceiver;
import ua.talrelix.social.vkbackup.sync.StorageUtils;
import ua.talrelix.social.vkbackup.ui.dialog.AlbumOptionsDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void adShowsAfterADownloadStartsAtMostOnceInTenMinutesAndDefersAlbumsOfMe() throws Exception {
        host = new AppHost(AppHost.SAMPLE);
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity activity = controller.get();
        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));
        VKBackup app = (VKBackup) activity.getApplication();

        // The first request shows the ad: the next started activity is AdActivity, and the started
        // list is then cleared so the final check starts from nothing.
        activity.startAdLoading();
        AppHost.waitFor(() -> app.adShowing);
        assertEquals(AdActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();

        // albums of other owners arrive while the ad shows: they wait for the return
        DatabaseHolder.getSession(activity).photoAlbumDao.insert(new PhotoAlbum(null, 77L, 5001L,
                200L, "Friends' party", null, null, null, 1, false, 0, 0, null));
        // While adShowing is true, the notice only sets the photos-of-me flag; AlbumOptionsDialog
        // is not shown yet.
        AlbumsOfMeDownloadedBroadcastReceiver.notifyAlbumsDownloaded(new long[]{77});
        AppHost.idle();
        assertTrue(StorageUtils.needsToShowPhotosOfMe());
        assertNull(activity.getFragmentManager().findFragmentByTag(AlbumOptionsDialog.tag));

        // The main activity is paused while AdActivity runs through its lifecycle; closing the ad
        // and resuming must clear adShowing, load the next interstitial and show the deferred
        // dialog.
        controller.pause();
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
        AppHost.click(ad.get(), "Ad (stand-in): close");
        ad.pause().stop().destroy();
        controller.resume();
        AppHost.idle();
        assertFalse(app.adShowing);
        assertTrue(app.interstitialAd.isLoaded());
        assertTrue(activity.getFragmentManager().findFragmentByTag(AlbumOptionsDialog.tag) != null);

        // A second request right after the first ends loading without starting any activity.
        activity.startAdLoading();
        AppHost.waitFor(() -> !activity.adLoading);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
