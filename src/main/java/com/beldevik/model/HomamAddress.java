package com.beldevik.model;

/**
 * The address where the homam is held, as read from replies and sent when an order is saved. It has
 * the same fields as BillingAddress.
 */
public class HomamAddress extends Address {
}
