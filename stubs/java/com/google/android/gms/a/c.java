/*
 * Stand-in for Google Analytics (stubs/: the analytics service is not rebuilt). It records the
 * activity starts and stops that the app reports.
 */
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class c {
    private static c instance;

    /**
     * Dry run: when set, the app reports nothing.
     */
    public boolean f;
    public final List<String> reports = new ArrayList<>();

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public k d() {
        return new k();
    }

    public void a(Activity activity) {
        reports.add("start " + activity.getClass().getSimpleName());
    }

    public void c() {
        reports.add("stop");
    }
}
