/*
 * Stand-in for Google Play services' interstitial ad (stubs/: the ad service is not rebuilt).
 * A requested ad loads at once; shown, it is the plain screen AdActivity.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {
    private final Context context;
    private String unitId;
    private boolean loaded;
    public AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad for the request; an ad without a unit id never loads.
     */
    public void loadAd(AdRequest request) {
        // The request is ignored, and a missing unit id just leaves the ad unloaded, where Google
        // Play services throws IllegalStateException.
        loaded = unitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad once and reports it opened; AdActivity reports it closed.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            AdActivity.showing = this;
            context.startActivity(new Intent(context, AdActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (listener != null) {
                listener.onAdOpened();
            }
        }
    }
}
