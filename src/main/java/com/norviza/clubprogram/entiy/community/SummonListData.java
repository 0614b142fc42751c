/*
 * Holds one commenter's entry in a summon's comment list. It carries the commenter's profile (sex,
 * age, vip, charm, city, profession, avatar), a login time, and the comment id, content and
 * creation time. Besides plain getters and setters, getNickname checks ChatHelper for a remark on
 * every call. It is Serializable, so it can travel inside SummonData.
 */
package com.norviza.clubprogram.entiy.community;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

import java.io.Serializable;

public class SummonListData implements Serializable {

    private int sex;
    private String gmtCreate;
    private String loginTimestamp;
    /**
     * Kept apart from charmLevel; nothing in this class derives one from the other.
     */
    private int charmValue;
    private String nickname;
    private String userId;
    private int charmLevel;
    private int age;
    private String avatar;
    private int vip;
    private String cityName;
    private String profession;
    private String commentId;
    private String content;
    /**
     * Stored next to cityName; nothing here prefers one over the other.
     */
    private String inputCityName;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getInputCityName() {
        return inputCityName;
    }

    public String getLoginTimestamp() {
        return loginTimestamp;
    }

    /**
     * The lookup is keyed by userId; a null or empty remark falls back to the stored nickname,
     * which may itself be null.
     */
    public String getNickname() {
        // A remark set for this user takes precedence over the nickname
        String remark = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return nickname;
    }

    public String getProfession() {
        return profession;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setInputCityName(String inputCityName) {
        this.inputCityName = inputCityName;
    }

    public void setLoginTimestamp(String loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    /**
     * Changes only the fallback; while a remark exists for userId, getNickname ignores this value.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Also the key for the remark lookup in getNickname.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
