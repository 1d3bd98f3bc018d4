/*
 * Covers the sign-in gate of MainActivity against AppHost's server: the sign-in request it sends,
 * and the main menu and saved profile after success. It also covers the dialogs for offline,
 * cancelled and refused sign-in, token expiry, captcha, log-out and back stack clearing. Each test
 * builds an AppHost on an account file and launches the activity. It drives sign-in through
 * AppHost or by feeding results into the activity's shadow; tearDown stops the host.
 */
package ua.talrelix.social.vkbackup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.vk.sdk.AuthActivity;
import com.vk.sdk.VKSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ua.talrelix.social.vkbackup.AppHost;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.dao.User;
import ua.talrelix.social.vkbackup.sync.PhotoSync;
import ua.talrelix.social.vkbackup.ui.albums.AlbumsFragment;
import ua.talrelix.social.vkbackup.ui.albums.LoginAwareListFragment;
import ua.talrelix.social.vkbackup.ui.dialog.AuthRequiredDialogFragment;
import ua.talrelix.social.vkbackup.ui.dialog.ReloginDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppHost host;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /**
     * Keeps the host in the field so tearDown can stop it, then returns the launched activity.
     */
    private MainActivity launch(File account) throws Exception {
        host = new AppHost(account);
        return AppHost.launch().get();
    }

    /**
     * A dialog or fragment counts as shown when the fragment manager finds it by tag.
     */
    private static boolean shows(Activity activity, String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void signInShowsTheMainMenuWithTheSavedProfile() throws Exception {
        MainActivity activity = launch(AppHost.SAMPLE);
        // peek leaves the request queued for the sign-in that follows.
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), request.intent.getComponent().getClassName());
        // The request must ask for both photo and audio access in one scope string.
        assertEquals("photos,audio", request.intent.getStringExtra("scope"));
        assertEquals(61992, request.requestCode);

        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));

        assertTrue(shows(activity, AlbumsFragment.TAG));
        assertTrue(AppHost.texts(activity).contains("Backup albums"));
        assertTrue(AppHost.texts(activity).contains("Backup audio"));
        // The profile saved after sign-in belongs to user 100, keeps the birth date as a
        // day.month.year string and points its photo at a file served by the host.
        User user = PhotoSync.getCurrentUser(activity);
        assertEquals(Long.valueOf(100), user.userId);
        assertEquals("5.3.1990", user.birthDate);
        assertTrue(user.photo200.endsWith("/files/user.jpg"));
    }

    @Test
    public void offlineShowsAuthRequiredWhoseOkBringsRelogin() throws Exception {
        host = new AppHost(AppHost.SAMPLE);
        AppHost.broadcastConnectivity();
        AppHost.setOnline(false);
        // The activity is built directly with Robolectric while offline, then idled so the gate's
        // dialog is committed before the check.
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();

        assertTrue(shows(activity, AuthRequiredDialogFragment.tag));
        // Confirming the offline notice leads on to the relogin dialog.
        AppHost.clickDialog(activity, AuthRequiredDialogFragment.tag, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shows(activity, ReloginDialogFragment.tag));
    }

    @Test
    public void cancelledSignInBringsReloginThatRetriesOrLeaves() throws Exception {
        MainActivity activity = launch(AppHost.SAMPLE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Returning RESULT_CANCELED for the auth request must bring up the relogin dialog.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        AppHost.idle();
        assertTrue(shows(activity, ReloginDialogFragment.tag));

        // The relogin positive button starts AuthActivity again; after a second cancel its
        // negative button finishes the activity.
        AppHost.clickDialog(activity, ReloginDialogFragment.tag, DialogInterface.BUTTON_POSITIVE);
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), request.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        AppHost.idle();
        AppHost.clickDialog(activity, ReloginDialogFragment.tag, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSignInIsAccessDeniedAndBringsRelogin() throws Exception {
        MainActivity activity = launch(AppHost.SAMPLE);
        // With the server stopped, the sign-in request fails and the gate shows relogin again.
        host.server.stop();
        AppHost.signIn(activity);
        assertTrue(shows(activity, ReloginDialogFragment.tag));
    }

    @Test
    public void expiredTokenSendsTheUserBackToSignIn() throws Exception {
        MainActivity activity = launch(AppHost.SAMPLE);
        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));

        // After tokens expire, opening the album list must bring back the login-aware list and
        // start a new sign-in request.
        host.server.expireTokens();
        AppHost.clickText(activity, "Backup albums");
        AppHost.waitFor(() -> shows(activity, LoginAwareListFragment.tag));

        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void captchaAnswerRetriesTheRequest() throws Exception {
        // The copied account gets a captcha entry with its expected answer, inserted by replacing
        // the first opening brace of the JSON so it becomes the first field.
        File account = File.createTempFile("account", ".json", AppHost.SAMPLE.getParentFile());
        account.deleteOnExit();
        String sample = new String(Files.readAllBytes(AppHost.SAMPLE.toPath()), StandardCharsets.UTF_8);
        Files.write(account.toPath(), sample.replaceFirst("\\{",
                "{\"captcha\": {\"sid\": \"s1\", \"answer\": \"k7w2\"},").getBytes(StandardCharsets.UTF_8));
        MainActivity activity = launch(account);
        AppHost.signIn(activity);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // The answer typed into captchaAnswer matches the one in the account file; the test
        // presses the negative button to send it, and the profile appears only once the retried
        // request succeeds.
        AlertDialog captcha = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(com.vk.sdk.R.id.captchaAnswer)).setText("k7w2");
        captcha.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));
        account.delete();
    }

    @Test
    public void logOutForgetsTheUserAndSignsInAgainWithRevoke() throws Exception {
        MainActivity activity = launch(AppHost.SAMPLE);
        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));

        // Log-out is triggered through AlbumsFragment's options menu item.
        activity.getFragmentManager().findFragmentByTag(AlbumsFragment.TAG)
                .onOptionsItemSelected(new RoboMenuItem(R.id.log_out_menu));
        AppHost.waitFor(() -> shows(activity, LoginAwareListFragment.tag));

        // After log-out no current user is stored, the SDK reports signed out, and the next
        // sign-in request carries revoke set to true.
        assertNull(PhotoSync.getCurrentUser(activity));
        assertFalse(VKSdk.isLoggedIn());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra("revoke", false));
    }

    private static void stackTwo(MainActivity activity) {
        // Each fragment is committed and executed at once, so the back stack holds two entries
        // before each check.
        for (int i = 0; i < 2; i++) {
            activity.getFragmentManager().beginTransaction().add(new android.app.Fragment(), "stacked" + i)
                    .addToBackStack(null).commit();
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    @Test
    public void showingTheMenuOrTheGateEmptiesTheBackStack() throws Exception {
        MainActivity activity = launch(AppHost.SAMPLE);
        AppHost.signIn(activity);
        AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));

        stackTwo(activity);
        // Both showAlbumsFragment and showMainFragment must leave the back stack empty.
        activity.showAlbumsFragment();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        stackTwo(activity);
        activity.showMainFragment();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void gateChecksAgainWhenTheNetworkComesBack() throws Exception {
        host = new AppHost(AppHost.SAMPLE);
        AppHost.setOnline(false);
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        assertTrue(shows(activity, AuthRequiredDialogFragment.tag));

        // Going back online dismisses the auth-required dialog and starts a sign-in request with
        // no user action.
        AppHost.setOnline(true);
        assertFalse(shows(activity, AuthRequiredDialogFragment.tag));
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
