/*
 * Stand-in for the VK SDK's request listener (stubs/), called on the main looper.
 */
package com.vk.sdk.api;

public abstract class o {
    public void a(p response) {
    }

    public void a(c error) {
    }
}
