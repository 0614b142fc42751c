/*
 * Represents a selectable tag: a template id, a name, an optional logo and a chosen flag that
 * starts false and is changed through setChoose. The class is Serializable. Its two constructors
 * differ only in whether tagTemplateId is given, and the one-argument form leaves it at 0 and logo
 * null.
 */
package com.norviza.clubprogram.entiy.my;

import java.io.Serializable;

public class LabelData implements Serializable {
    private String logo;
    private int tagTemplateId;
    private String name;
    private boolean isChoose = false;

    public LabelData(String name) {
        this.name = name;
    }

    public LabelData(int tagTemplateId, String name) {
        this.tagTemplateId = tagTemplateId;
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getTagTemplateId() {
        return tagTemplateId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagTemplateId(int tagTemplateId) {
        this.tagTemplateId = tagTemplateId;
    }
}
