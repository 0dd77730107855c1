// Stand-in for the PayUmoney Android SDK's payment screen, which no registry serves here. It must
// be declared in the app's manifest. It answers unpaid: no payment is ever taken by the stand-in.
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

/**
 * The payment screen. It ends at once with RESULT_CANCELED and a TransactionResponse that says the
 * payment was cancelled.
 */
public class PayUmoneyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse("{\"status\":\"cancelled\",\"message\":\"No payment was made\",\"result\":null}"));
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
