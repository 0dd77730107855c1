package com.beldevik.model;

/**
 * A row of the customer's order list. It also travels between screens as JSON.
 */
public class CompletedEvent {
    private String order_id;
    private String product_name;
    private String date;
    private String image;
    /**
     * "local" or "international", not a city name: it picks the currency and the payment provider.
     */
    private String city;
    /**
     * Numeric text, parsed with Double.parseDouble.
     */
    private String order_total;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getCity() {
        return city;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getStatus() {
        return status;
    }
}
