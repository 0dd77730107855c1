package com.beldevik.model;

/**
 * A customer review of a product.
 */
public class Reviews {
    private String name;
    /**
     * Kept as a String: it goes straight into setText, where an int would be taken as a resource
     * id.
     */
    private String rating;
    private String review_title;
    private String review_desc;

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getReview_title() {
        return review_title;
    }

    public String getReview_desc() {
        return review_desc;
    }
}
