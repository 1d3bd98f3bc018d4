/*
 * Stand-in for the VK SDK's users section (stubs/).
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public final class VKApiUsers extends VKApiBase {
    public VKApiUsers() {
        super("users");
    }

    public VKRequest prepareRequest(String method, VKParameters params, VKRequest.HttpMethod httpMethod, UsersParser parser) {
        return prepare(method, params, httpMethod, parser);
    }
}
