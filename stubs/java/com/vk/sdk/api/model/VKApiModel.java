/*
 * Stand-in for the VK SDK's model base (stubs/): models are read from the JSON answers of the
 * VK stand-in server.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public abstract class VKApiModel {
    /**
     * Fills the fields from one object of an API answer.
     */
    public abstract void parse(JSONObject json);
}
