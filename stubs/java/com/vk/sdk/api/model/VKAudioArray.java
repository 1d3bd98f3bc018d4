/*
 * Stand-in for the VK SDK's list of VKApiAudio (stubs/).
 */
package com.vk.sdk.api.model;

public class VKAudioArray extends VKList<VKApiAudio> {
    public VKAudioArray() {
        super(VKApiAudio.class);
    }
}
