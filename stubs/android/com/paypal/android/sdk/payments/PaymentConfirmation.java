// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments.PaymentConfirmation), which
// no registry serves here. The stand-in PaymentActivity never returns one: only a test builds one,
// to play a payment that PayPal approved.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The proof of an approved payment, returned under PaymentActivity.EXTRA_RESULT_CONFIRMATION.
 * toJSONObject gives {"response": {"id": paymentId, "state": "approved"}}.
 */
public class PaymentConfirmation implements Parcelable {

    private final String paymentId;

    public PaymentConfirmation(String paymentId) {
        this.paymentId = paymentId;
    }

    public JSONObject toJSONObject() {
        try {
            JSONObject response = new JSONObject();
            response.put("id", paymentId);
            response.put("state", "approved");
            JSONObject object = new JSONObject();
            object.put("response", response);
            return object;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentId);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel source) {
            return new PaymentConfirmation(source.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
