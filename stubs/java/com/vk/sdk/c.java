/*
 * Stand-in for the VK SDK's layouts (stubs/), from stubs/res through aapt.
 */
package com.vk.sdk;

public final class c {
    public static final int vk_captcha_dialog = R.layout.vk_captcha_dialog;
}
