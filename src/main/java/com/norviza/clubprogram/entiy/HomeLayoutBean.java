/*
 * Describes one home-page block by a title, an int layout type and a list of HomeLayoutSubBean
 * entries, each passed through unchanged.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class HomeLayoutBean {
    /**
     * getEntries returns this same list, not a copy.
     */
    private List<HomeLayoutSubBean> entries;
    private int layoutType;
    private String title;

    public List<HomeLayoutSubBean> getEntries() {
        return entries;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getTitle() {
        return title;
    }

    public void setEntries(List<HomeLayoutSubBean> entries) {
        this.entries = entries;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
