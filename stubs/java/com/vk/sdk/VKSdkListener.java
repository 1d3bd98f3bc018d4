/*
 * Stand-in for the VK SDK's session listener (stubs/). Called on the main looper.
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

/**
 * Unlike the VK SDK, onTokenExpired and onAccessDenied get no token or error.
 */
public abstract class VKSdkListener {
    /**
     * The token expired: the server refused it (error 5).
     */
    public abstract void onTokenExpired();

    /**
     * The server asks for a captcha; the error answers or cancels it.
     */
    public abstract void onCaptchaError(VKError captchaError);

    /**
     * Sign-in gave a new token.
     */
    public void onReceiveNewToken(VKAccessToken newToken) {
    }

    /**
     * The sign-in screen could not get a token.
     */
    public abstract void onAccessDenied();

    /**
     * A saved token was taken up again.
     */
    public void onAcceptUserToken(VKAccessToken token) {
    }
}
