/*
 * Stand-in for the VK SDK's photo size (stubs/): a src, its width and height, and the size letter.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhotoSize extends VKApiModel {
    public String src;
    public int width;
    public int height;
    public char type;

    @Override
    public void parse(JSONObject json) {
        src = json.optString("src");
        width = json.optInt("width");
        height = json.optInt("height");
        type = json.optString("type", "?").charAt(0);
    }
}
