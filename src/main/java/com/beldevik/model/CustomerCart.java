package com.beldevik.model;

/**
 * Reply of the add-to-cart call.
 */
public class CustomerCart {
    /**
     * Set when the product is already in the cart; null otherwise.
     */
    private String invalid;

    public String getInvalid() {
        return invalid;
    }
}
