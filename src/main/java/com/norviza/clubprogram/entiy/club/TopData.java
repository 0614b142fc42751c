/*
 * Holds one top entry for a club: the poster's profile fields, the entry's content, and its state
 * flags and times. getNickname follows the same rule as MemberData and VideoData, returning a
 * ChatHelper remark for userId when one is non-empty and the stored nickname otherwise. Times come
 * in two forms, longs for expireTime and loginTimestamp and strings for gmtCreate and gmtModified,
 * and no method converts between them. Serializable, and every field is a primitive or a String.
 */
package com.norviza.clubprogram.entiy.club;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

import java.io.Serializable;

public class TopData implements Serializable {

    private int age;
    private String avatar;
    private int charmValue;
    private int clubId;
    private String content;
    private long expireTime;
    private String gmtCreate;
    private String gmtModified;
    private String inputCityName;
    private int isBackout;
    private int isDeleted;
    /**
     * isHideIdentity is only stored; getNickname and getAvatar do not consult it, so any hiding
     * has to be done by the caller.
     */
    private int isHideIdentity;
    private long loginTimestamp;
    private String nickname;
    private String profession;
    /**
     * topId is a String while clubId is an int.
     */
    private String topId;
    private String userId;
    private int vip;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public int getClubId() {
        return clubId;
    }

    public String getContent() {
        return content;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getInputCityName() {
        return inputCityName;
    }

    public int getIsBackout() {
        return isBackout;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsHideIdentity() {
        return isHideIdentity;
    }

    public long getLoginTimestamp() {
        return loginTimestamp;
    }

    /**
     * Example: userId "42" with remark "Boss" gives "Boss"; a null or empty remark falls back to
     * the stored nickname. The lookup runs again on every call.
     */
    public String getNickname() {
        String remark = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(remark)){
            return remark;
        }
        return nickname;
    }

    public String getProfession() {
        return profession;
    }

    public String getTopId() {
        return topId;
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

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setInputCityName(String inputCityName) {
        this.inputCityName = inputCityName;
    }

    public void setIsBackout(int isBackout) {
        this.isBackout = isBackout;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsHideIdentity(int isHideIdentity) {
        this.isHideIdentity = isHideIdentity;
    }

    public void setLoginTimestamp(long loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    /**
     * The stored value is what getNickname returns only when there is no non-empty remark for
     * userId.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
