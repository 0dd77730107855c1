// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments.PaymentActivity), which no
// registry serves here. It must be declared in the app's manifest. It answers unpaid: no payment is
// ever taken by the stand-in.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * The payment screen, started for result with EXTRA_PAYPAL_CONFIGURATION and EXTRA_PAYMENT. It
 * ends at once: RESULT_EXTRAS_INVALID when either extra is missing, else RESULT_CANCELED (the
 * payment was not made). A paid result is RESULT_OK with a PaymentConfirmation under
 * EXTRA_RESULT_CONFIRMATION; only a test makes one.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYPAL_CONFIGURATION = PayPalService.EXTRA_PAYPAL_CONFIGURATION;
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getParcelableExtra(EXTRA_PAYPAL_CONFIGURATION) == null
                || getIntent().getParcelableExtra(EXTRA_PAYMENT) == null) {
            setResult(RESULT_EXTRAS_INVALID);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
