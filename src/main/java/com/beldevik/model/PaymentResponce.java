package com.beldevik.model;

/**
 * The payment provider's result, parsed from the JSON text that its SDK hands back.
 */
public class PaymentResponce {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The transaction part of the result.
     */
    public static class Result {
        private String paymentId;

        public String getPaymentId() {
            return paymentId;
        }
    }
}
