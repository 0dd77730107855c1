package com.beldevik.model;

/**
 * One of the customer's product reviews. It also travels between screens as JSON.
 */
public class Feedback {
    private String product_name;
    private String review;
    /**
     * Numeric text, parsed with Float.parseFloat.
     */
    private String ratings;
    /**
     * Numeric text, parsed with Float.parseFloat.
     */
    private String my_ratings;
    private String status;
    private String date;
    private String image;

    public String getProduct_name() {
        return product_name;
    }

    public String getReview() {
        return review;
    }

    public String getRatings() {
        return ratings;
    }

    public String getMy_ratings() {
        return my_ratings;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
