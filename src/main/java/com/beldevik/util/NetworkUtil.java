/*
 * Checks whether the device has a connected active network and can show an alert whose Settings
 * button opens the wireless settings screen. One shared instance is kept, and each getInstance
 * call replaces its stored context, which isInternet then uses to reach the connectivity service.
 */
package com.beldevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Connectivity check, and an alert that offers the network settings screen.
 */
public class NetworkUtil {

    private static NetworkUtil instance;

    private Context context;

    private NetworkUtil() {
    }

    public static synchronized NetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        // The application context is preferred so the static instance does not keep an activity
        // alive; the passed context is the fallback when it is null.
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showNetworkSettingsAlert(final Context context) {
        // Uses the caller's context rather than the stored one, since an AlertDialog must be shown
        // from an activity context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Internet is not enabled. Do you want to go to the settings menu?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
