package com.beldevik.model;

/**
 * A city from the city list. type is "local" for local cities; any other value counts as online.
 */
public class City {
    private String entity_id;
    private String name;
    private String type;

    public String getEntity_id() {
        return entity_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
