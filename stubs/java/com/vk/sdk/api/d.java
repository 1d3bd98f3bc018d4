/*
 * Stand-in for the VK SDK's request parameters (stubs/).
 */
package com.vk.sdk.api;

import java.util.HashMap;

public class d extends HashMap<String, Object> {
}
