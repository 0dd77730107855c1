// Stand-in for the PayUmoney Android SDK (com.payumoney.core.PayUmoneySdkInitializer), which no
// registry serves here. No payment is ever taken by the stand-in.
package com.payumoney.core;

import java.util.HashMap;

/**
 * Holds the payment parameters type.
 */
public class PayUmoneySdkInitializer {

    private PayUmoneySdkInitializer() {
    }

    /**
     * The fields of one payment request, under PayU's form field names (key, txnid, amount,
     * productinfo, firstname, email, phone, surl, furl, udf1..udf5, merchantId, debug, hash).
     */
    public static class PaymentParam {

        private final HashMap<String, String> params;

        private PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }

        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        /**
         * A copy of the fields, as they travel to the payment screen.
         */
        public HashMap<String, String> getParams() {
            return new HashMap<>(params);
        }

        public static class Builder {

            private final HashMap<String, String> params = new HashMap<>();

            public Builder setAmount(double amount) {
                params.put("amount", String.valueOf(amount));
                return this;
            }

            public Builder setTxnId(String txnId) {
                params.put("txnid", txnId);
                return this;
            }

            public Builder setPhone(String phone) {
                params.put("phone", phone);
                return this;
            }

            public Builder setProductName(String productName) {
                params.put("productinfo", productName);
                return this;
            }

            public Builder setFirstName(String firstName) {
                params.put("firstname", firstName);
                return this;
            }

            public Builder setEmail(String email) {
                params.put("email", email);
                return this;
            }

            public Builder setsUrl(String surl) {
                params.put("surl", surl);
                return this;
            }

            public Builder setfUrl(String furl) {
                params.put("furl", furl);
                return this;
            }

            public Builder setUdf1(String udf1) {
                params.put("udf1", udf1);
                return this;
            }

            public Builder setUdf2(String udf2) {
                params.put("udf2", udf2);
                return this;
            }

            public Builder setUdf3(String udf3) {
                params.put("udf3", udf3);
                return this;
            }

            public Builder setUdf4(String udf4) {
                params.put("udf4", udf4);
                return this;
            }

            public Builder setUdf5(String udf5) {
                params.put("udf5", udf5);
                return this;
            }

            public Builder setIsDebug(boolean debug) {
                params.put("debug", String.valueOf(debug));
                return this;
            }

            public Builder setKey(String key) {
                params.put("key", key);
                return this;
            }

            public Builder setMerchantId(String merchantId) {
                params.put("merchantId", merchantId);
                return this;
            }

            public PaymentParam build() {
                return new PaymentParam(new HashMap<>(params));
            }
        }
    }
}
