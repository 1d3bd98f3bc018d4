/*
 * Stand-in for the VK SDK's users parser (stubs/): users answers become a list of VKApiUserFull.
 */
package com.vk.sdk.api.b;

import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

public final class e {
    public e(d usersApi) {
    }

    public VKList<VKApiUserFull> a() {
        return new VKList<>(VKApiUserFull.class);
    }
}
