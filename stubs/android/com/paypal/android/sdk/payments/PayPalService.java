// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments.PayPalService), which no
// registry serves here. It must be declared in the app's manifest. It holds no session: no payment
// is ever taken by the stand-in.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the app starts with its configuration before a payment; the stand-in has
 * nothing to keep, so it stops again.
 */
public class PayPalService extends Service {

    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
