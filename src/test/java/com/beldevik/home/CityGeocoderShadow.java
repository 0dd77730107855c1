package com.beldevik.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's geocoder in Robolectric: every location turns into an address in the city set
 * in {@link #locality} (none while it is null). Robolectric's own geocoder is set per instance,
 * and the app makes its own instance.
 */
@Implements(Geocoder.class)
public class CityGeocoderShadow {

    public static String locality;

    /**
     * Grants the location permission and puts the device's last known location in Bangalore,
     * which the geocoder names the given locality.
     */
    public static void locateDevice(Application app, String locality) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CityGeocoderShadow.locality = locality;
    }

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
