/*
 * Stand-in for Google Play services' ad request data (stubs/: the ad service is not rebuilt).
 */
package com.google.android.gms.ads.a;

import android.location.Location;

import java.util.Date;

/**
 * What an ad request targets: h the location, g the gender, and the birthday.
 */
public final class d {
    public Location h;
    public int g;
    public Date birthday;
}
