/*
 * Groups gift templates under a collection name and adds a selected flag that starts false.
 */
package com.norviza.clubprogram.entiy.club;

import java.util.List;

public class GiftSceneTemplateData {
    private String collectionName;
    /**
     * list has package-private access, so code in the same package can reach it without the
     * accessor. The getter returns that same list.
     */
    List<GiftTemplateData> list;
    private boolean selected = false;

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public List<GiftTemplateData> getList() {
        return list;
    }

    public void setList(List<GiftTemplateData> list) {
        this.list = list;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
