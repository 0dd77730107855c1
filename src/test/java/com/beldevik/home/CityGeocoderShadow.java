package com.beldevik.home;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder in Robolectric: every location turns into an address in the city set
 * in {@link #locality} (none while it is null). Robolectric's own geocoder is set per instance,
 * and the app makes its own instance.
 */
@Implements(Geocoder.class)
public class CityGeocoderShadow {

    public static String locality;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        if (locality != null) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(locality);
            addresses.add(address);
        }
        return addresses;
    }

    @Resetter
    public static void reset() {
        locality = null;
    }
}
