/*
 * Stand-in for the VK SDK's users parser (stubs/): users answers become a list of VKApiUserFull.
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

public final class UsersParser {
    public UsersParser(VKApiUsers usersApi) {
    }

    public VKList<VKApiUserFull> createList() {
        return new VKList<>(VKApiUserFull.class);
    }
}
