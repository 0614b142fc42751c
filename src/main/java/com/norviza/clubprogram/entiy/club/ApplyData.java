/*
 * Represents one application record as a serializable bean of ids, profile fields, status and
 * timing values. All accessors are plain except getNickname. That method asks ChatHelper's shared
 * instance for a remark tied to userId and returns it instead of the stored nickname when it is
 * non-empty. Because this lookup runs on every read, the name callers see can change without any
 * setter running, while setNickname only changes the fallback value.
 */
package com.norviza.clubprogram.entiy.club;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

import java.io.Serializable;

/**
 * Serializable lets the object be written as a whole, including as the apply field of the
 * serializable ClubData. Every field here is a primitive or a String, so default serialization
 * covers all of them.
 */
public class ApplyData implements Serializable {

    private int applyId;
    private String userId;
    private String nickname;
    private String avatar;
    private int sex;
    /**
     * diamond is kept as a String while charmValue is an int, so numeric use of diamond needs
     * parsing by the caller.
     */
    private String diamond;
    private int charmValue;
    private int clubId;
    private String content;
    private String gmtCreate;
    private int isBeautyCertification;
    private String photo;
    private int status;
    private int targetUserId;
    private int type;
    private long expireTime;
    private String giftTemplateName;
    private int vip;

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        // The lookup uses userId exactly as stored. For example, a remark found for that id wins
        // over a nickname that was set on this bean.
        String remark=ChatHelper.getInstance().getRemark(userId);
        // TextUtils.isEmpty treats both null and an empty string as missing, so either case falls
        // through to the stored nickname.
        if(!TextUtils.isEmpty(remark)){
            return remark;
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getIsBeautyCertification() {
        return isBeautyCertification;
    }

    public void setIsBeautyCertification(int isBeautyCertification) {
        this.isBeautyCertification = isBeautyCertification;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getGiftTemplateName() {
        return giftTemplateName;
    }

    public void setGiftTemplateName(String giftTemplateName) {
        this.giftTemplateName = giftTemplateName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
