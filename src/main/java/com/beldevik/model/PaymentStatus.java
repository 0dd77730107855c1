package com.beldevik.model;

/**
 * Request body that reports the outcome of a payment. Gson sends each field under its own name, so
 * orderId here is camelCase, unlike orderid elsewhere.
 */
public class PaymentStatus {
    private String apikey;
    private UserID userData;
    private String paymentId;
    /**
     * "success" or "failure".
     */
    private String status;
    private String orderId;
    private String amount;

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public void setUserData(UserID userData) {
        this.userData = userData;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
