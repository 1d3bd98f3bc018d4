/*
 * Stand-in for the VK SDK's UI helper (stubs/): it knows the current activity and takes the
 * sign-in screen's result.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public final class VKUIHelper {
    private static Activity current;

    private VKUIHelper() {
    }

    public static void onCreate(Activity activity) {
        current = activity;
    }

    public static void onResume(Activity activity) {
        current = activity;
    }

    public static Activity getTopActivity() {
        return current;
    }

    /**
     * Turns an OK result of the sign-in screen into a saved token, or into access denied when it
     * brought none. Other results are left to the caller.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != VKSdk.AUTH_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(AuthActivity.ACCESS_TOKEN);
        if (token == null) {
            VKSdk.accessDenied();
        } else {
            VKSdk.signedIn(new VKAccessToken(token, data.getLongExtra(AuthActivity.USER_ID, 0),
                    System.currentTimeMillis() + 1000L * data.getLongExtra(AuthActivity.EXPIRES_IN, 0)));
        }
        return true;
    }
}
