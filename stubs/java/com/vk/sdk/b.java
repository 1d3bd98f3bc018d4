/*
 * Stand-in for the VK SDK's view ids (stubs/), from stubs/res through aapt.
 */
package com.vk.sdk;

public final class b {
    public static final int captchaAnswer = R.id.captchaAnswer;
    public static final int imageView = R.id.imageView;
    public static final int progressBar = R.id.progressBar;
}
