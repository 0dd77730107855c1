package com.beldevik.model;

import java.util.List;

/**
 * All saved addresses of a customer. It also travels between screens as JSON.
 */
public class AdditionalAddress {
    private List<BillingAddress> billing_address;
    private List<HomamAddress> homam_address;

    public List<BillingAddress> getBilling_address() {
        return billing_address;
    }

    public List<HomamAddress> getHomam_address() {
        return homam_address;
    }
}
