/*
 * Holds one pairing of a requesting user and a target user, together with the open-invite gift,
 * voice and counter data for that pairing. It is filled through setters and read through getters.
 * Every accessor stores or returns its field directly except getTargetUserNickname, which first
 * asks the ChatHelper singleton for a remark keyed by the target's id and falls back to the stored
 * nickname only when that remark is empty. No field is validated or given a default beyond Java's
 * own, so a long that was never set reads 0 and a String that was never set reads null.
 */
package com.norviza.clubprogram.entiy;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

public class PubUserInfoBean {
    //请求邀约的用户id
    private long userId;
    //请求邀约的用户昵称
    private String userNickname;
    //请求邀约的用户头像
    private String userAvtar;

    //目标用户id
    private long targetUserId;
    //目标用户真实id
    private long targetUserRealId;
    //目标用户昵称
    private String targetUserNickname;
    //目标用户备注
    private String targetUserRemark;
    //目标用户头像
    private String targetUserAvatar;

    //目标用户对应的pubId
    private long pubId;

    /**
     * Counter held as an int with no logic attached; it is separate from talkCount further down,
     * and neither setter changes the other.
     */
    private int openInviteTalkCount;

    //当前开场邀约状态
    private long openInviteStatus;
    //删除标记
    private long deleted;

    //开场邀约礼物图片
    private String openInviteGiftImage;
    //开场邀约礼物名称
    private String openInviteGiftName;
    //开场邀约礼物价格
    private String openInviteGiftPrice;
    //开场邀约接受剩余秒数
    private long openInviteAcceptLeftSeconds;

    /**
     * Sex is kept as an int with no mapping in this class, and it reads 0 when never set.
     */
    private int targetSex;
    //是否开启了语音
    private long targetVoiceOpen;
    //语音价格
    private String targetVoicePrice;

    private int talkCount;




    public long getDeleted() {
        return deleted;
    }

    /**
     * Returns the remaining seconds as they were when set; nothing here counts the value down, so
     * it grows stale as time passes.
     */
    public long getOpenInviteAcceptLeftSeconds() {
        return openInviteAcceptLeftSeconds;
    }

    public String getOpenInviteGiftImage() {
        return openInviteGiftImage;
    }

    public String getOpenInviteGiftName() {
        return openInviteGiftName;
    }

    /**
     * The price is text and comes back exactly as set, so any arithmetic on it needs parsing
     * first.
     */
    public String getOpenInviteGiftPrice() {
        return openInviteGiftPrice;
    }

    /**
     * Status comes back as a raw long; this class gives no meaning to any value, and an unset
     * status reads 0.
     */
    public long getOpenInviteStatus() {
        return openInviteStatus;
    }

    public int getOpenInviteTalkCount() {
        return openInviteTalkCount;
    }

    public long getPubId() {
        return pubId;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public int getTargetSex() {
        return targetSex;
    }

    public String getTargetUserAvatar() {
        return targetUserAvatar;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    /**
     * Prefers a remark from the ChatHelper singleton, looked up with the target id turned into a
     * decimal string: targetUserId 1024 queries "1024". If that remark is null or empty per
     * TextUtils.isEmpty, the stored targetUserNickname is returned instead. The targetUserRemark
     * field is not consulted here, and a target id left at 0 queries "0".
     */
    public String getTargetUserNickname() {
        String s = ChatHelper.getInstance().getRemark(targetUserId + "");
        if (!TextUtils.isEmpty(s)) {
            return s;
        } else {
            return targetUserNickname;
        }
    }

    public long getTargetUserRealId() {
        return targetUserRealId;
    }

    /**
     * Returns the stored remark exactly as set; unlike getTargetUserNickname, it makes no
     * ChatHelper lookup.
     */
    public String getTargetUserRemark() {
        return targetUserRemark;
    }

    public long getTargetVoiceOpen() {
        return targetVoiceOpen;
    }

    public String getTargetVoicePrice() {
        return targetVoicePrice;
    }

    public String getUserAvtar() {
        return userAvtar;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setDeleted(long deleted) {
        this.deleted = deleted;
    }

    public void setOpenInviteAcceptLeftSeconds(long openInviteAcceptLeftSeconds) {
        this.openInviteAcceptLeftSeconds = openInviteAcceptLeftSeconds;
    }

    public void setOpenInviteGiftImage(String openInviteGiftImage) {
        this.openInviteGiftImage = openInviteGiftImage;
    }

    public void setOpenInviteGiftName(String openInviteGiftName) {
        this.openInviteGiftName = openInviteGiftName;
    }

    public void setOpenInviteGiftPrice(String openInviteGiftPrice) {
        this.openInviteGiftPrice = openInviteGiftPrice;
    }

    public void setOpenInviteStatus(long openInviteStatus) {
        this.openInviteStatus = openInviteStatus;
    }

    public void setOpenInviteTalkCount(int openInviteTalkCount) {
        this.openInviteTalkCount = openInviteTalkCount;
    }

    public void setPubId(long pubId) {
        this.pubId = pubId;
    }

    public void setTalkCount(int talkCount) {
        this.talkCount = talkCount;
    }

    public void setTargetSex(int targetSex) {
        this.targetSex = targetSex;
    }

    public void setTargetUserAvatar(String targetUserAvatar) {
        this.targetUserAvatar = targetUserAvatar;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTargetUserNickname(String targetUserNickname) {
        this.targetUserNickname = targetUserNickname;
    }

    public void setTargetUserRealId(long targetUserRealId) {
        this.targetUserRealId = targetUserRealId;
    }

    public void setTargetUserRemark(String targetUserRemark) {
        this.targetUserRemark = targetUserRemark;
    }

    public void setTargetVoiceOpen(long targetVoiceOpen) {
        this.targetVoiceOpen = targetVoiceOpen;
    }

    public void setTargetVoicePrice(String targetVoicePrice) {
        this.targetVoicePrice = targetVoicePrice;
    }

    public void setUserAvtar(String userAvtar) {
        this.userAvtar = userAvtar;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
