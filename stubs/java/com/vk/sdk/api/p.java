/*
 * Stand-in for the VK SDK's response (stubs/): d is the parsed model.
 */
package com.vk.sdk.api;

public class p {
    public final Object d;

    public p() {
        this(null);
    }

    p(Object parsed) {
        d = parsed;
    }
}
