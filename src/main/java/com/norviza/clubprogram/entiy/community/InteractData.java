/*
 * Records one interaction entry: the acting user's profile, the related dynamic and target ids, a
 * creation time and a type code. Apart from getNickname, which checks ChatHelper for a remark on
 * each call, every member just stores or returns a field. Values are set only through setters and
 * default to null or zero.
 */
package com.norviza.clubprogram.entiy.community;

import android.text.TextUtils;

import com.norviza.clubprogram.entiy.login.UserInfo;

import app.chat.helper.ChatHelper;

public class InteractData {


    private String avatar;
    private String photo;
    private String nickname;
    private String userId;
    private int sex;
    private int charmLevel;
    private String dynamicId;
    private String dynamicDetailId;
    private String gmtCreate;
    /**
     * Separate stored field returned as-is by getRemark; getNickname never reads it.
     */
    private String remark;
    private String selfId;
    /**
     * Int code stored as given; this class attaches no meaning to its values.
     */
    private int type;
    private int vip;
    private String targetId;
    private String targetUserId;
    /**
     * UserInfo kept next to the flat profile fields; nothing here keeps the two consistent.
     */
    private UserInfo userBox;
    private int charmValue;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public String getDynamicDetailId() {
        return dynamicDetailId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    /**
     * The local variable named remark shadows the remark field, so the value set through setRemark
     * plays no part here. Only the ChatHelper lookup by userId counts, and a null or empty result
     * falls back to the nickname field.
     */
    public String getNickname() {
        // A remark set for this user takes precedence over the nickname
        String remark = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Returns the field as set, without the ChatHelper lookup that getNickname performs.
     */
    public String getRemark() {
        return remark;
    }

    public String getSelfId() {
        return selfId;
    }

    public int getSex() {
        return sex;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUserBox() {
        return userBox;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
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

    public void setDynamicDetailId(String dynamicDetailId) {
        this.dynamicDetailId = dynamicDetailId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }

    /**
     * Also the key for the ChatHelper lookup in getNickname.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
