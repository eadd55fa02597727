/*
 * An unchanging value with double coordinates and a country code that may be null when no country
 * was matched. There is no equals, so two equal positions compare by reference.
 */
package com.garlano.mytuner.dataprovider.db.objects;

/** A position of the user: coordinates and, when known, the country code. */
public class UserLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final String mCountryCode;

    public UserLocation(double latitude, double longitude, String countryCode) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCountryCode = countryCode;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCountryCode() {
        return mCountryCode;
    }
}
