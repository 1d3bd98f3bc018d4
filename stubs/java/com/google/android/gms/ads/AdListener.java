/*
 * Stand-in for Google Play services' ad listener (stubs/: the ad service is not rebuilt).
 */
package com.google.android.gms.ads;

/**
 * Has no onAdLoaded or onAdFailedToLoad, unlike the library.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
