/*
 * Stand-in for Google Play services' interstitial ad (stubs/: the ad service is not rebuilt).
 * A requested ad loads at once; shown, it is the plain screen AdActivity.
 */
package com.google.android.gms.ads.a;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.a_2;

public final class e {
    /**
     * The library reaches the ad through these two names; here both are the ad itself.
     */
    public final e a = this;
    public final e ad = this;

    private final Context context;
    private String unitId;
    private boolean loaded;
    public a_2 listener;

    public e(Context context) {
        this.context = context.getApplicationContext();
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad for the request; an ad without a unit id never loads.
     */
    public void a(d request) {
        loaded = unitId != null;
    }

    public boolean a() {
        return loaded;
    }

    /**
     * Shows the loaded ad once and reports it opened; AdActivity reports it closed.
     */
    public void b() {
        if (loaded) {
            loaded = false;
            AdActivity.showing = this;
            context.startActivity(new Intent(context, AdActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (listener != null) {
                listener.b();
            }
        }
    }
}
