package com.beldevik.model;

/**
 * The customer's account record. It also travels between screens as JSON. Unlike AdditionalAddress,
 * each address here is a single object.
 */
public class GetCustomerDetails {
    private String firstname;
    private String lastname;
    private String email;
    /**
     * The default billing address; null when none is set.
     */
    private BillingAddress billingaddress;
    /**
     * The default homam address; null when none is set.
     */
    private HomamAddress homamaddress;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public BillingAddress getBillingaddress() {
        return billingaddress;
    }

    public HomamAddress getHomamaddress() {
        return homamaddress;
    }
}
