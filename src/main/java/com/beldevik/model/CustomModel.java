package com.beldevik.model;

/**
 * Tracks two independent add and remove flags, both false by default; setting one never clears the
 * other.
 */
public class CustomModel {

    private boolean isAdd;
    private boolean isRemove;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }
}
