package ua.talrelix.social.vkbackup.ui;

import com.vk.sdk.VKSdk;

import ua.talrelix.social.vkbackup.AppEnvironment;

/**
 * Checks state of application and initiates following steps.
 * <p/>
 * Shows the albums screen when VK is logged in, the main screen otherwise.
 *
 */
final class LoginCheckRunnable implements Runnable {

    final MainActivity activity;

    LoginCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The revoke-token preference is reset to false before the albums screen is shown;
        // otherwise the main screen is shown.
        if (VKSdk.isLoggedIn()) {
            AppEnvironment.setRevokeTokenPref(activity, false);
            activity.showAlbumsFragment();
        } else {
            activity.showMainFragment();
        }
    }

}
