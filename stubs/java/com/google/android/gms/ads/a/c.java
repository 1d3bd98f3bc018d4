/*
 * Stand-in for Google Play services' ad request builder (stubs/: the ad service is not rebuilt).
 */
package com.google.android.gms.ads.a;

import java.util.Date;

public final class c {
    public final d a = new d();

    public c a(Date birthday) {
        a.birthday = birthday;
        return this;
    }
}
