/*
 * Stand-in for the VK SDK's user (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiUserFull extends VKApiModel {
    public int id;
    public String first_name, last_name;
    public String photo_50, photo_100, photo_200;
    /** birth date, "d.M.yyyy" */
    public String bdate;
    public int sex;

    @Override
    public void parse(JSONObject json) {
        id = json.optInt("id");
        first_name = json.optString("first_name", null);
        last_name = json.optString("last_name", null);
        photo_50 = json.optString("photo_50", null);
        photo_100 = json.optString("photo_100", null);
        photo_200 = json.optString("photo_200", null);
        bdate = json.optString("bdate", null);
        sex = json.optInt("sex");
    }
}
