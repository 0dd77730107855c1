// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk), which no registry serves here.
// It only records that the app initialised the SDK; there is no Facebook server behind it.
package com.facebook;

import android.content.Context;

/**
 * Records that the SDK was initialised. LoginManager refuses to work before this, as the app's
 * comments say ("The Facebook SDK must be initialised before any LoginManager use").
 */
public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext must not be null");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
