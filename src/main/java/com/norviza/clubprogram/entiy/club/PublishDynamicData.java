/*
 * Plain mutable record of one published post: its text, a single photo string, like count,
 * deletion flag, timestamps as strings, and the bar, city and user it belongs to. Unlike several
 * classes in this package it is not Serializable and has no nickname lookup.
 */
package com.norviza.clubprogram.entiy.club;

public class PublishDynamicData {

    private int barId;
    private String citycode;
    private String content;
    private int dynamicId;
    private String gmtCreate;
    private String gmtModified;
    /**
     * isDeleted is stored as an int and no method here consults it.
     */
    private int isDeleted;
    private int likeCount;
    private String photo;
    /**
     * userId is an int here, whereas MemberData, TopData and the other classes in this package
     * keep it as a String.
     */
    private int userId;

    public int getBarId() {
        return barId;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getContent() {
        return content;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getPhoto() {
        return photo;
    }

    public int getUserId() {
        return userId;
    }

    public void setBarId(int barId) {
        this.barId = barId;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
