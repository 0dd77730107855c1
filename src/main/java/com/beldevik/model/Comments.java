package com.beldevik.model;

/**
 * A comment on an order.
 */
public class Comments {
    private String comment;
    private String date;

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }
}
