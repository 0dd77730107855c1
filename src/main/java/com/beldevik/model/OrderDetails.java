package com.beldevik.model;

/**
 * Holds an order's custom payment and special order comment as strings. CompletedEventDetail
 * reaches it through order_details, apart from its own custom_payment field.
 */
public class OrderDetails {

    private String custom_payment;
    private String special_order_comment;

    public String getCustom_payment() {
        return custom_payment;
    }

    public void setCustom_payment(String custom_payment) {
        this.custom_payment = custom_payment;
    }

    public String getSpecial_order_comment() {
        return special_order_comment;
    }

    public void setSpecial_order_comment(String special_order_comment) {
        this.special_order_comment = special_order_comment;
    }
}
