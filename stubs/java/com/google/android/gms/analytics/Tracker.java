/*
 * Stand-in for Google Analytics' tracker (stubs/: the analytics service is not rebuilt).
 */
package com.google.android.gms.analytics;

/**
 * Empty, unlike the library's Tracker, which has send and set.
 */
public final class Tracker {
}
