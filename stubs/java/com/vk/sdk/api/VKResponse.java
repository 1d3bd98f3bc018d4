/*
 * Stand-in for the VK SDK's response (stubs/).
 */
package com.vk.sdk.api;

/**
 * Only parsedModel; the SDK's VKResponse also carries json and the request.
 */
public class VKResponse {
    public final Object parsedModel;

    public VKResponse() {
        this(null);
    }

    VKResponse(Object parsed) {
        parsedModel = parsed;
    }
}
