/*
 * A value holder: both fields are set only in the constructor and are read through the getters.
 */
package com.norviza.clubprogram.widget.toprightmenu;

/**
 * One row of the top-right popup menu: an icon resource id and a title.
 */
public class TRMenuItem {
    /**
     * A drawable resource id; it is not checked here.
     */
    private int icon;
    private String title;

    public TRMenuItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
