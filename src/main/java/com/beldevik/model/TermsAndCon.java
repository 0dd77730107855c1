package com.beldevik.model;

/**
 * Terms and conditions text shown before an order is placed.
 */
public class TermsAndCon {
    private String content;

    public String getContent() {
        return content;
    }
}
