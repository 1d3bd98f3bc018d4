/*
 * Stand-in for the VK SDK's session (stubs/): the token is kept in the app's preferences, and
 * authorize starts the stand-in's sign-in screen, AuthActivity, for result under request code
 * 61992.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class VKSdk {
    public static final int AUTH_REQUEST_CODE = 61992;

    private static VKSdkListener listener;
    private static VKAccessToken token;
    private static Context context;

    private VKSdk() {
    }

    static SharedPreferences preferences() {
        return context.getSharedPreferences("vk_session", Context.MODE_PRIVATE);
    }

    /**
     * Initializes the session with its listener and restores the saved token.
     */
    public static void initialize(VKSdkListener sessionListener, String appId) {
        listener = sessionListener;
        context = VKUIHelper.getTopActivity().getApplicationContext();
        token = VKAccessToken.load(preferences());
    }

    /**
     * The current token.
     */
    public static VKAccessToken getAccessToken() {
        return token;
    }

    /**
     * Drops the listener, as the activity that gave it goes.
     */
    public static void dropListener() {
        listener = null;
    }

    /**
     * Whether the user is signed in.
     */
    public static boolean isLoggedIn() {
        return token != null;
    }

    /**
     * Whether the token is still valid.
     */
    public static boolean isTokenValid() {
        return token != null && !token.isExpired();
    }

    /**
     * Starts the sign-in screen for the scopes; revoke asks for a new grant.
     */
    public static void authorize(String[] scopes, boolean revoke) {
        Activity activity = VKUIHelper.getTopActivity();
        activity.startActivityForResult(new Intent(activity, AuthActivity.class)
                .putExtra(AuthActivity.SCOPE, TextUtils.join(",", scopes))
                .putExtra(AuthActivity.REVOKE, revoke), AUTH_REQUEST_CODE);
    }

    /**
     * Signs out: the token is forgotten.
     */
    public static void logout() {
        token = null;
        preferences().edit().clear().commit();
    }

    public static VKSdkListener listener() {
        return listener;
    }

    public static String token() {
        return token == null ? "" : token.accessToken;
    }

    static void signedIn(VKAccessToken newToken) {
        token = newToken;
        newToken.save(preferences());
        if (listener != null) {
            listener.onReceiveNewToken(newToken);
        }
    }

    static void accessDenied() {
        if (listener != null) {
            listener.onAccessDenied();
        }
    }

    /**
     * The server refused the token: it is forgotten and the listener told.
     */
    public static void tokenExpired() {
        logout();
        if (listener != null) {
            listener.onTokenExpired();
        }
    }
}
