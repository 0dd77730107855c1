package com.beldevik.model;

/**
 * The customer reference inside a PaymentStatus.
 */
public class UserID {
    private String entity_id;

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }
}
