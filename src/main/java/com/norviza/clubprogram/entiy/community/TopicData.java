/*
 * Holds one topic's display data. The constructor fills the id, title, content and summon type,
 * and the other fields stay null or 0 until their setters run. Because it implements Serializable
 * and every field is a String or an int, a whole instance can be written out and read back.
 */
package com.norviza.clubprogram.entiy.community;

import java.io.Serializable;

public class TopicData implements Serializable {
    private String background; // 背景图片
    private String content;  // 话题内容
    private String heat; // 话题热度
    /**
     * This is an int flag rather than a boolean, so an instance built by the constructor reads 0
     * here until setIsHot is called.
     */
    private int isHot; // 是否是热门话题
    private String logo;
    private String summonType; // 话题是不是召唤话题
    private String title;  // 话题标题
    private String topicId;  // 话题ID

    /**
     * The parameters go in the order id, title, content, summonType, which differs from the field
     * order, so positional callers must match this list.
     */
    public TopicData(String topicId, String title, String content, String summonType) {
        this.topicId = topicId;
        this.title = title;
        this.content = content;
        this.summonType = summonType;
    }


    public String getBackground() {
        return background;
    }

    public String getContent() {
        return content;
    }

    public String getHeat() {
        return heat;
    }

    public int getIsHot() {
        return isHot;
    }

    public String getLogo() {
        return logo;
    }

    public String getSummonType() {
        return summonType;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }


    public void setBackground(String background) {
        this.background = background;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSummonType(String summonType) {
        this.summonType = summonType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
