/*
 * Stand-in for the VK SDK's utilities (stubs/).
 */
package com.vk.sdk.a;

import com.vk.sdk.api.d;

public final class c {
    /**
     * Parameters from alternating names and values.
     */
    public static d a(Object... namesAndValues) {
        d params = new d();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        return params;
    }
}
