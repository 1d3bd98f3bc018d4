/*
 * Stand-in for the VK SDK's users section (stubs/).
 */
package com.vk.sdk.api.b;

import com.vk.sdk.api.f;
import com.vk.sdk.api.n;

public final class d extends VKApiBase {
    public d() {
        super("users");
    }

    public f a(String method, com.vk.sdk.api.d params, n httpMethod, e parser) {
        return prepare(method, params, httpMethod, parser);
    }
}
