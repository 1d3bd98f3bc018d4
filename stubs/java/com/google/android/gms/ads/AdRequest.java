/*
 * Stand-in for Google Play services' ad request (stubs/: the ad service is not rebuilt).
 */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

/**
 * What an ad request targets: the location, the gender and the birthday.
 */
public final class AdRequest {
    public final Location location;
    public final int gender;
    public final Date birthday;

    private AdRequest(Builder builder) {
        location = builder.location;
        gender = builder.gender;
        birthday = builder.birthday;
    }

    public static final class Builder {
        private Location location;
        private int gender;
        private Date birthday;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
