/*
 * Stand-in for the VK SDK's HTTP method (stubs/): a GET, b POST.
 */
package com.vk.sdk.api;

public enum n {
    a, b
}
