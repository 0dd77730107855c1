package com.beldevik.model;

/**
 * One row of the navigation drawer. It is built in code, not read from a reply. type is one of
 * "Top", "Middle" or "Bottom", and the title is matched against fixed labels to handle a click.
 */
public class SideMenuItem {
    /**
     * The category id for category rows; it is sent as the "Type" extra.
     */
    private int id;
    /**
     * A drawable resource id, used as the row's background.
     */
    private int image;
    private String title;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
