package com.beldevik.model;

/**
 * One choice of a product option, such as a priest count or an online participation type.
 */
public class CustomOption {
    private String optionid;
    /**
     * The label shown, such as "2" or "Live Stream".
     */
    private String value;
    /**
     * Numeric text, parsed with Double.parseDouble.
     */
    private String price;

    public String getOptionid() {
        return optionid;
    }

    public String getValue() {
        return value;
    }

    public String getPrice() {
        return price;
    }
}
