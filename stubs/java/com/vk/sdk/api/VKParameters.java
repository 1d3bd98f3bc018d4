/*
 * Stand-in for the VK SDK's request parameters (stubs/).
 */
package com.vk.sdk.api;

import java.util.HashMap;

public class VKParameters extends HashMap<String, Object> {
}
