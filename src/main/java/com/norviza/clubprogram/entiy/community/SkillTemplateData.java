/*
 * Describes one skill template (ids, texts, diamond price, unit, status) and orders templates by
 * status, highest first, through compareTo. The constructor fills eight of the eleven fields, and
 * status, openCondition and is_send stay at 0 or null until their setters run. There is no
 * no-argument constructor. The class is Serializable, and all its fields are Strings or ints.
 */
package com.norviza.clubprogram.entiy.community;

import java.io.Serializable;

public class SkillTemplateData implements Serializable, Comparable<SkillTemplateData> {

    private String content;
    private String description;
    private String diamond;
    private String name;
    /**
     * Sort key for compareTo; the constructor leaves it at 0, so such templates sort after any
     * with a positive status.
     */
    private int status;
    private String skillTemplateId;
    private String title;
    private String summonType;
    private String openCondition;
    private int is_send;
    private String unit;

    /**
     * Parameter order differs from field declaration order, so callers must pass id, summon type,
     * title, name, content, description, diamond, unit in that order.
     */
    public SkillTemplateData(String skillTemplateId, String summonType, String title, String name, String content, String description, String diamond, String unit) {
        this.skillTemplateId = skillTemplateId;
        this.summonType = summonType;
        this.title = title;
        this.name = name;
        this.content = content;
        this.description = description;
        this.diamond = diamond;
        this.unit = unit;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getDiamond() {
        return diamond;
    }

    public int getIs_send() {
        return is_send;
    }

    public String getName() {
        return name;
    }

    public String getOpenCondition() {
        return openCondition;
    }

    public String getSkillTemplateId() {
        return skillTemplateId;
    }

    public int getStatus() {
        return status;
    }

    public String getSummonType() {
        return summonType;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenCondition(String openCondition) {
        this.openCondition = openCondition;
    }

    public void setSkillTemplateId(String skillTemplateId) {
        this.skillTemplateId = skillTemplateId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummonType(String summonType) {
        this.summonType = summonType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    // Higher status sorts first
    @Override
    public int compareTo(SkillTemplateData skillTemplateData) {
        // Compares instead of subtracting statuses, so extreme int values cannot overflow.
        // Example: statuses 0, 2, 1 sort to 2, 1, 0. Equal statuses return 0 even when other
        // fields differ, so a stable sort such as List.sort keeps their earlier order. A null
        // argument throws NullPointerException on getStatus.
        if (this.status > skillTemplateData.getStatus()) {
            return -1;
        } else if (this.status < skillTemplateData.getStatus()) {
            return 1;
        } else {
            return 0;
        }
    }
}
