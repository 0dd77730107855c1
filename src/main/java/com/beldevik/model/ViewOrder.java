package com.beldevik.model;

/**
 * Reply of the order view call when it is read without the generic wrapper.
 */
public class ViewOrder {
    private CompletedEventDetail entity;

    public CompletedEventDetail getEntity() {
        return entity;
    }
}
