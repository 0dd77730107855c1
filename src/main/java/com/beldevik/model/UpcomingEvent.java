package com.beldevik.model;

/**
 * A row of the customer's special request list. It also travels between screens as JSON. It matches
 * CompletedEvent except that it uses entity_id and name.
 */
public class UpcomingEvent {
    private String entity_id;
    private String name;
    private String date;
    private String image;
    /**
     * "local" or "international", not a city name.
     */
    private String city;
    /**
     * Numeric text, parsed with Double.parseDouble.
     */
    private String order_total;
    private String status;

    public String getEntity_id() {
        return entity_id;
    }

    public String getName() {
        return name;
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
