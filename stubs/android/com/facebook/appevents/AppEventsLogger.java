// Stand-in for the Facebook Android SDK (com.facebook.appevents.AppEventsLogger), which no registry
// serves here. App events are not sent anywhere.
package com.facebook.appevents;

import android.content.Context;

/**
 * Marks the app active or inactive for app-event tracking; the stand-in tracks nothing.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
