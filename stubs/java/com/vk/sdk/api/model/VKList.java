/*
 * Stand-in for the VK SDK's model list (stubs/).
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class VKList<T extends VKApiModel> extends ArrayList<T> {
    /**
     * The total the server reported, -1 when it gave none.
     */
    public int count = -1;
    private final Class<? extends T> itemClass;

    public VKList(Class<? extends T> itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Reads an answer that is either an array of items or {"count", "items"}.
     */
    public VKList<T> parse(Object answer) throws JSONException, ReflectiveOperationException {
        JSONArray items = answer instanceof JSONArray ? (JSONArray) answer
                : ((JSONObject) answer).getJSONArray("items");
        if (answer instanceof JSONObject) {
            count = ((JSONObject) answer).optInt("count", -1);
        }
        for (int i = 0; i < items.length(); i++) {
            T item = itemClass.getDeclaredConstructor().newInstance();
            item.parse(items.getJSONObject(i));
            add(item);
        }
        return this;
    }
}
