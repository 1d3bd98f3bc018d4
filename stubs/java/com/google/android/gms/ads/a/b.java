/*
 * Stand-in for Google Play services' ad request (stubs/: the ad service is not rebuilt).
 */
package com.google.android.gms.ads.a;

public final class b {
    public final d b;

    public b(c builder, byte unused) {
        b = builder.a;
    }
}
