// Stand-in for the PayUmoney Android SDK (com.payumoney.core.entity.TransactionResponse), which no
// registry serves here. The stand-in flow only ever returns a cancelled one; a test builds a paid
// one itself.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a payment flow, returned under PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE:
 * PayU's answer as a JSON string.
 */
public class TransactionResponse implements Parcelable {

    private final String payuResponse;

    public TransactionResponse(String payuResponse) {
        this.payuResponse = payuResponse;
    }

    public String getPayuResponse() {
        return payuResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payuResponse);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel source) {
            return new TransactionResponse(source.readString());
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
