package com.beldevik.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.beldevik.R;
import com.beldevik.util.PriestSharedPreference;

import java.util.List;
import java.util.Locale;

/**
 * Second screen of the start. Where location permission is granted it takes the device's last
 * known location, turns it into a city name with Geocoder and stores it as the city (HomeActivity
 * matches that name against the city list, ignoring case, or takes the first city). Then it opens
 * HomeActivity and finishes; without a location it opens HomeActivity at once.
 */
public class GetGpsLocationActivity extends AppCompatActivity {

    private static final int LOCATION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gps_location);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            storeCity();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            storeCity();
        } else {
            openHome();
        }
    }

    /**
     * Stores the locality of the last known GPS or network location as the city name; the id and
     * type stay unset until HomeActivity replaces them with the server's.
     */
    private void storeCity() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null && Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    PriestSharedPreference.getInstance().destroyCityName(this);
                    PriestSharedPreference.getInstance().initializeCity(this, addresses.get(0).getLocality(), null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        openHome();
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
