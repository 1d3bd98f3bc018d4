/*
 * Stand-in for the VK SDK's photo size (stubs/): a src, its width and height, and the size letter.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhotoSize extends VKApiModel {
    public String a;
    public int b;
    public int c;
    public char d;

    @Override
    public void parse(JSONObject json) {
        a = json.optString("src");
        b = json.optInt("width");
        c = json.optInt("height");
        d = json.optString("type", "?").charAt(0);
    }
}
