/*
 * Stand-in for the VK SDK's utilities (stubs/).
 */
package com.vk.sdk.util;

import com.vk.sdk.api.VKParameters;

public final class VKUtil {
    /**
     * Parameters from alternating names and values.
     */
    public static VKParameters paramsFrom(Object... namesAndValues) {
        VKParameters params = new VKParameters();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        return params;
    }
}
