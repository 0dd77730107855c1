package com.beldevik.model;

import java.util.List;

/**
 * Full detail of one product, with its options, bundles and reviews. The label fields hold the
 * captions the screen shows for each booking choice.
 */
public class ProductItem {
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
     * "yes" when the product is sold on a quote.
     */
    private String get_quote;
    /**
     * When present, the product is a download rather than a booking.
     */
    private String link;
    /**
     * The file extension used for a download.
     */
    private String media_type;
    /**
     * Numeric text, parsed with Integer.parseInt.
     */
    private String preferred_date_period;
    private AdditionalInformation additional_information;
    private List<CustomOption> customoption;
    /**
     * The participation options of an online product, read by position (0, 1 and 2).
     */
    private List<CustomOption> international;
    private List<BundledProduct> bundled_products;
    private List<Reviews> reviews;
    private String addPriestLabel;
    private String homamTypeLabel;
    private String noofPriestLabel;
    private String partOptLabel;
    private String preferredDateLabel;
    private String splRqtLabel;
    private String splRqtNoteLabel;
    private String tooltip;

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

    public String getGet_quote() {
        return get_quote;
    }

    public String getLink() {
        return link;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getPreferred_date_period() {
        return preferred_date_period;
    }

    public AdditionalInformation getAdditional_information() {
        return additional_information;
    }

    public List<CustomOption> getCustomoption() {
        return customoption;
    }

    public List<CustomOption> getInternational() {
        return international;
    }

    public List<BundledProduct> getBundled_products() {
        return bundled_products;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public String getAddPriestLabel() {
        return addPriestLabel;
    }

    public String getHomamTypeLabel() {
        return homamTypeLabel;
    }

    public String getNoofPriestLabel() {
        return noofPriestLabel;
    }

    public String getPartOptLabel() {
        return partOptLabel;
    }

    public String getPreferredDateLabel() {
        return preferredDateLabel;
    }

    public String getSplRqtLabel() {
        return splRqtLabel;
    }

    public String getSplRqtNoteLabel() {
        return splRqtNoteLabel;
    }

    public String getTooltip() {
        return tooltip;
    }
}
