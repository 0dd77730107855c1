package com.beldevik.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks. Each returns true when the permissions are already granted;
 * otherwise it requests them with REQUEST_CODE and returns false, and the activity continues in
 * onRequestPermissionsResult.
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 123;

    /**
     * Camera, and external storage, where the taken photo is saved.
     */
    public static boolean checkCameraPermission(Activity activity) {
        return checkPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * External storage, for downloads and picked photos.
     */
    public static boolean checkStoragePermission(Activity activity) {
        return checkPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean checkPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }
}
