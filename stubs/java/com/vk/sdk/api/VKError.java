/*
 * Stand-in for the VK SDK's API error (stubs/). A captcha error (14) is answered or cancelled
 * through this object.
 */
package com.vk.sdk.api;

/**
 * API codes go straight into errorCode here; the VK SDK reports VK_API_ERROR and keeps them in
 * apiError.
 */
public class VKError {
    public static final int CAPTCHA_NEEDED = 14;
    public static final int AUTHORIZATION_FAILED = 5;

    /** The VK error code, or -1 when the server could not be reached. */
    public final int errorCode;
    public final String errorMessage;
    public final String captchaSid;
    public final String captchaImg;
    final VKRequest request;
    final VKRequest.VKRequestListener listener;

    VKError(VKRequest request, VKRequest.VKRequestListener listener, int code, String message, String captchaSid, String captchaImg) {
        this.request = request;
        this.listener = listener;
        this.errorCode = code;
        this.errorMessage = message;
        this.captchaSid = captchaSid;
        this.captchaImg = captchaImg;
    }

    /**
     * Sends the request again with the typed captcha text.
     */
    public void answerCaptcha(String captchaKey) {
        request.methodParameters.put("captcha_sid", captchaSid);
        request.methodParameters.put("captcha_key", captchaKey);
        request.executeWithListener(listener);
    }

    /**
     * Gives up: the request's listener gets this error.
     */
    public void cancel() {
        listener.onError(this);
    }

    @Override
    public String toString() {
        return "VK error " + errorCode + ": " + errorMessage;
    }
}
