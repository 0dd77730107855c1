package com.beldevik.model;

import java.util.List;

/**
 * A product that comes bundled with other items.
 */
public class BundledProduct {
    private String id;
    /**
     * Numeric text, parsed with Double.parseDouble.
     */
    private String price;
    private List<BundledItem> bundled_items;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public List<BundledItem> getBundled_items() {
        return bundled_items;
    }
}
