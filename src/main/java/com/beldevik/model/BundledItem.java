package com.beldevik.model;

/**
 * One item inside a bundled product.
 */
public class BundledItem {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
