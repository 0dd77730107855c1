package com.beldevik.model;

/**
 * A billing address, as read from replies and sent when an order is saved.
 */
public class BillingAddress extends Address {
}
