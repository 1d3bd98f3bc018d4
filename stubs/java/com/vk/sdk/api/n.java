/*
 * Stand-in for the VK SDK's HTTP method (stubs/): a GET, the only one the app asks for.
 */
package com.vk.sdk.api;

public enum n {
    a
}
