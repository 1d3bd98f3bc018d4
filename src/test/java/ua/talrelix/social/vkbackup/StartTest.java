/*
 * Checks the app's state right after launch: the login-aware list is the fragment shown, the
 * interstitial ad has loaded, exactly one analytics tracker exists and the connectivity flag is
 * set. Pausing and stopping must report exactly a start and then a stop of MainActivity. Each test
 * gets a fresh host and stops it afterwards.
 */
package ua.talrelix.social.vkbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;
import ua.talrelix.social.vkbackup.ui.MainActivity;
import ua.talrelix.social.vkbackup.ui.albums.LoginAwareListFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.SAMPLE);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void startOpensTheLoginGateWithTheAdLoadedAndTheTrackerReady() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity activity = controller.get();

        assertTrue(activity.getFragmentManager().findFragmentByTag(LoginAwareListFragment.tag)
                instanceof LoginAwareListFragment);
        VKBackup app = (VKBackup) activity.getApplication();
        assertTrue(app.interstitialAd.isLoaded());
        assertEquals(1, app.trackers.size());
        // the connectivity receiver registered at start took the broadcast
        assertTrue(FilesDownloadingStatReceiver.connected);
        // Pause then stop mirrors leaving the app. The reports must hold only these two events, in
        // this order.
        controller.pause().stop();
        assertEquals("[start MainActivity, stop MainActivity]",
                GoogleAnalytics.getInstance(activity).reports.toString());
    }
}
