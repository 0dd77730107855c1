package com.beldevik.model;

/**
 * A product in a product list. It also travels between screens as JSON, so field names are the keys
 * both ways.
 */
public class HomamItem {
    private String entity_id;
    private String name;
    private String description;
    private String image;
    /**
     * Numeric text, parsed with Double.parseDouble.
     */
    private String price;
    /**
     * Numeric text, parsed with Float.parseFloat.
     */
    private String ratings;
    /**
     * "yes" marks an event; compared without case.
     */
    private String events;
    /**
     * "yes" marks a get-a-quote product; compared without case.
     */
    private String inquiry;
    /**
     * A list of place types, checked for "house" or "office".
     */
    private String puja_types;

    public String getEntity_id() {
        return entity_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getRatings() {
        return ratings;
    }

    public String getEvents() {
        return events;
    }

    public String getInquiry() {
        return inquiry;
    }

    public String getPuja_types() {
        return puja_types;
    }
}
