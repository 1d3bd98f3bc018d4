/*
 * Stand-in for the VK SDK's access token (stubs/), kept in the app's preferences.
 */
package com.vk.sdk;

import android.content.SharedPreferences;

public final class VKAccessToken {
    public final String accessToken;
    public final long userId;
    /** When it expires, in milliseconds since the epoch. */
    public final long expiresAt;

    VKAccessToken(String accessToken, long userId, long expiresAt) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.expiresAt = expiresAt;
    }

    boolean isExpired() {
        // A token saved with expires_in 0 is expired at once; the VK SDK treats 0 as never
        // expiring.
        return System.currentTimeMillis() >= expiresAt;
    }

    void save(SharedPreferences preferences) {
        preferences.edit().putString("vk_access_token", accessToken).putLong("vk_user_id", userId)
                .putLong("vk_expires_at", expiresAt).commit();
    }

    static VKAccessToken load(SharedPreferences preferences) {
        String token = preferences.getString("vk_access_token", null);
        return token == null ? null : new VKAccessToken(token, preferences.getLong("vk_user_id", 0),
                preferences.getLong("vk_expires_at", 0));
    }
}
