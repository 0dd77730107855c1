package com.beldevik.api.model;

import java.util.List;

/**
 * Generic reply wrapper. A single record arrives in entity, a list in entitylist, and a plain text
 * reply in message. Callers null-check whichever one they read, since the others stay null.
 */
public class APIResponse<T> {
    private T entity;
    private List<T> entitylist;
    private String message;

    public T getEntity() {
        return entity;
    }

    public List<T> getEntitylist() {
        return entitylist;
    }

    public String getMessage() {
        return message;
    }
}
