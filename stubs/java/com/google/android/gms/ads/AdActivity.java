/*
 * Stand-in for Google Play services' full-screen ad (stubs/: the ad service is not rebuilt):
 * a plain screen with a close button.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class AdActivity extends Activity {
    public static InterstitialAd showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button close = new Button(this);
        close.setText("Ad (stand-in): close");
        close.setOnClickListener(v -> finish());
        setContentView(close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialAd ad = showing;
        if (isFinishing() && ad != null) {
            showing = null;
            if (ad.listener != null) {
                ad.listener.onAdClosed();
            }
        }
    }
}
