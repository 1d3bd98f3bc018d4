/*
 * Stand-in for Google Analytics (stubs/: the analytics service is not rebuilt). It records the
 * activity starts and stops that the app reports.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /**
     * Dry run: when set, the app reports nothing.
     */
    private boolean dryRun;
    public final List<String> reports = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * dryRun is never set here, so this is always false; the library has setDryRun.
     */
    public boolean isDryRunEnabled() {
        return dryRun;
    }

    public Tracker newTracker() {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
        reports.add("start " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        reports.add("stop " + activity.getClass().getSimpleName());
    }
}
