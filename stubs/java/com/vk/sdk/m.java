/*
 * Stand-in for the VK SDK's session listener (stubs/). Called on the main looper.
 */
package com.vk.sdk;

import com.vk.sdk.api.c;

public abstract class m {
    /**
     * The token expired: the server refused it (error 5).
     */
    public abstract void a();

    /**
     * The server asks for a captcha; the error answers or cancels it.
     */
    public abstract void a(c captchaError);

    /**
     * Sign-in gave a new token.
     */
    public void a(e newToken) {
    }

    /**
     * The sign-in screen could not get a token.
     */
    public abstract void b();

    /**
     * A saved token was taken up again.
     */
    public void b(e token) {
    }
}
