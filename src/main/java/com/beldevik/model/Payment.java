package com.beldevik.model;

/**
 * Payment data returned when an order is saved or a special order is paid. Its values feed the
 * payment provider's checkout.
 */
public class Payment {
    private String orderid;
    private String service_provider;
    private String txnid;
    private String amount;
    private String firstname;
    private String email;
    private String phone;
    private String productinfo;

    public String getOrderid() {
        return orderid;
    }

    public String getService_provider() {
        return service_provider;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getAmount() {
        return amount;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductinfo() {
        return productinfo;
    }
}
