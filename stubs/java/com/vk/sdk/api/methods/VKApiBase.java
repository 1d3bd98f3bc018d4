/*
 * Stand-in for the VK SDK's API sections (stubs/): each makes requests for "<section>.<method>".
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKList;

public abstract class VKApiBase {
    private final String section;

    VKApiBase(String section) {
        this.section = section;
    }

    final VKRequest prepare(String method, VKParameters params, VKRequest.HttpMethod httpMethod, Object model) {
        return new VKRequest(section + "." + method, params, httpMethod, model);
    }

    /**
     * A request for one of this section's methods, answered as a list of model.
     */
    public VKRequest prepareRequest(String method, VKParameters params, VKRequest.HttpMethod httpMethod, Class<? extends VKList> model) {
        return prepare(method, params, httpMethod, model);
    }
}
