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

public final class k {
    public static final int AUTH_REQUEST_CODE = 61992;

    private static m listener;
    private static e token;
    private static Context context;

    private k() {
    }

    static SharedPreferences preferences() {
        return context.getSharedPreferences("vk_session", Context.MODE_PRIVATE);
    }

    /**
     * Initializes the session with its listener and restores the saved token.
     */
    public static void a(m sessionListener, String appId) {
        listener = sessionListener;
        context = n.a().getApplicationContext();
        token = e.load(preferences());
    }

    /**
     * The current token.
     */
    public static e a() {
        return token;
    }

    /**
     * Drops the listener, as the activity that gave it goes.
     */
    public static void c() {
        listener = null;
    }

    /**
     * Whether the user is signed in.
     */
    public static boolean g() {
        return token != null;
    }

    /**
     * Whether the token is still valid.
     */
    public static boolean e() {
        return token != null && !token.isExpired();
    }

    /**
     * Starts the sign-in screen for the scopes; revoke asks for a new grant.
     */
    public static void a(String[] scopes, boolean revoke) {
        Activity activity = n.a();
        activity.startActivityForResult(new Intent(activity, AuthActivity.class)
                .putExtra(AuthActivity.SCOPE, TextUtils.join(",", scopes))
                .putExtra(AuthActivity.REVOKE, revoke), AUTH_REQUEST_CODE);
    }

    /**
     * Signs out: the token is forgotten.
     */
    public static void f() {
        token = null;
        preferences().edit().clear().commit();
    }

    public static m listener() {
        return listener;
    }

    public static String token() {
        return token == null ? "" : token.accessToken;
    }

    static void signedIn(e newToken) {
        token = newToken;
        newToken.save(preferences());
        if (listener != null) {
            listener.a(newToken);
        }
    }

    static void accessDenied() {
        if (listener != null) {
            listener.b();
        }
    }

    /**
     * The server refused the token: it is forgotten and the listener told.
     */
    public static void tokenExpired() {
        f();
        if (listener != null) {
            listener.a();
        }
    }
}
