package com.beldevik.model;

/**
 * Holds six boolean UI flags for one list item: book, dateTime, edit, delete, collapseArrow and
 * expnadArrow. All start false and each setter changes only its own flag. Nothing links
 * collapseArrow and expnadArrow, so both can be true at once unless callers clear one when setting
 * the other.
 */
public class CustomClass {

    private boolean book;
    private boolean dateTime;
    private boolean edit;
    private boolean delete;

    private boolean collapseArrow;
    /**
     * The field, its getter and its setter share this spelling; renaming one means renaming all
     * three.
     */
    private boolean expnadArrow;

    public boolean isExpnadArrow() {
        return expnadArrow;
    }

    public void setExpnadArrow(boolean expnadArrow) {
        this.expnadArrow = expnadArrow;
    }

    public boolean isCollapseArrow() {
        return collapseArrow;
    }

    public void setCollapseArrow(boolean collapseArrow) {
        this.collapseArrow = collapseArrow;
    }

    public boolean isBook() {
        return book;
    }

    public void setBook(boolean book) {
        this.book = book;
    }

    public boolean isDateTime() {
        return dateTime;
    }

    public void setDateTime(boolean dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
