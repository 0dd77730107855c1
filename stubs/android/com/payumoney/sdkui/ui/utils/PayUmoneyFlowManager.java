// Stand-in for the PayUmoney Android SDK (com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager), which
// no registry serves here. The flow answers unpaid: no payment is ever taken by the stand-in.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

/**
 * startPayUMoneyFlow starts the payment screen (PayUmoneyActivity) for result with
 * REQUEST_CODE_PAYMENT and the payment's fields under EXTRA_PAYMENT_PARAMS. The result comes back
 * to the activity's onActivityResult with a TransactionResponse under
 * INTENT_EXTRA_TRANSACTION_RESPONSE; the stand-in screen always ends RESULT_CANCELED.
 */
public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 9001;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "com.payumoney.INTENT_EXTRA_TRANSACTION_RESPONSE";
    public static final String EXTRA_PAYMENT_PARAMS = "com.payumoney.EXTRA_PAYMENT_PARAMS";

    private PayUmoneyFlowManager() {
    }

    /**
     * The style and the result-screen flag only concern the real SDK's own screens.
     */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int style, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyActivity.class);
        intent.putExtra(EXTRA_PAYMENT_PARAMS, paymentParam.getParams());
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
