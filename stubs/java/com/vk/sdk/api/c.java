/*
 * Stand-in for the VK SDK's API error (stubs/). A captcha error (14) is answered or cancelled
 * through this object.
 */
package com.vk.sdk.api;

public class c {
    public static final int CAPTCHA_NEEDED = 14;
    public static final int AUTHORIZATION_FAILED = 5;

    /** The VK error code, or -1 when the server could not be reached. */
    public final int code;
    public final String message;
    public final String captchaSid;
    public final String captchaImg;
    final f request;
    final o listener;

    c(f request, o listener, int code, String message, String captchaSid, String captchaImg) {
        this.request = request;
        this.listener = listener;
        this.code = code;
        this.message = message;
        this.captchaSid = captchaSid;
        this.captchaImg = captchaImg;
    }

    /**
     * Sends the request again with the typed captcha text.
     */
    public void answer(String captchaKey) {
        request.e.put("captcha_sid", captchaSid);
        request.e.put("captcha_key", captchaKey);
        request.a(listener);
    }

    /**
     * Gives up: the request's listener gets this error.
     */
    public void cancel() {
        listener.a(this);
    }

    @Override
    public String toString() {
        return "VK error " + code + ": " + message;
    }
}
