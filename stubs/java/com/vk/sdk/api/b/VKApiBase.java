/*
 * Stand-in for the VK SDK's API sections (stubs/): each makes requests for "<section>.<method>".
 */
package com.vk.sdk.api.b;

import com.vk.sdk.api.f;
import com.vk.sdk.api.model.VKList;
import com.vk.sdk.api.n;

public abstract class VKApiBase {
    private final String section;

    VKApiBase(String section) {
        this.section = section;
    }

    final f prepare(String method, com.vk.sdk.api.d params, n httpMethod, Object model) {
        return new f(section + "." + method, params, httpMethod, model);
    }

    /**
     * A request for one of this section's methods, answered as a list of model.
     */
    public f a(String method, com.vk.sdk.api.d params, n httpMethod, Class<? extends VKList> model) {
        return prepare(method, params, httpMethod, model);
    }
}
