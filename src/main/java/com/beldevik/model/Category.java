package com.beldevik.model;

/**
 * A drawer category. entity_id is parsed as an int, so it must hold a decimal number, and name is
 * compared exactly with labels such as "Homams".
 */
public class Category {
    private String entity_id;
    private String name;

    public String getEntity_id() {
        return entity_id;
    }

    public String getName() {
        return name;
    }
}
