package com.beldevik.model;

import java.io.Serializable;

/**
 * A country from the country dropdown. The list travels between screens in a Bundle as a
 * Serializable, which is why this class implements it.
 */
public class CountryCode implements Serializable {
    /**
     * The ISO code, for example "IN".
     */
    private String country_code;
    /**
     * The label shown in the country spinner.
     */
    private String country_name;

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_name() {
        return country_name;
    }
}
