/*
 * Stand-in for the VK SDK's user (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiUserFull extends VKApiModel {
    public int F;
    /** first and last name */
    public String b_3, c;
    /** photo_50, photo_100, photo_200 */
    public String f, g, h;
    /** birth date, "d.M.yyyy" */
    public String l;
    public int ac;

    @Override
    public void parse(JSONObject json) {
        F = json.optInt("id");
        b_3 = json.optString("first_name", null);
        c = json.optString("last_name", null);
        f = json.optString("photo_50", null);
        g = json.optString("photo_100", null);
        h = json.optString("photo_200", null);
        l = json.optString("bdate", null);
        ac = json.optInt("sex");
    }
}
