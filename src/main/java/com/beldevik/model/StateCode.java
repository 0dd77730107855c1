package com.beldevik.model;

/**
 * One state of a country.
 */
public class StateCode {
    private String name;

    public String getName() {
        return name;
    }
}
