package com.beldevik.model;

/**
 * One message of an order's feedback thread.
 */
public class OrderFeedback {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
