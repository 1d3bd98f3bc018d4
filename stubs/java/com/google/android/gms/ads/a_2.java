/*
 * Stand-in for Google Play services' ad listener (stubs/: the ad service is not rebuilt).
 */
package com.google.android.gms.ads;

/**
 * Ad events: b() opened, c() closed, d() left the application.
 */
public abstract class a_2 {
    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
