/*
 * Holds the fields of a chat-side record as strings, plus one int red-packet ID. The constructor
 * fills only four fields, and the rest stay null or 0 until their setters run. Two getters do more
 * than return a field: getNickname prefers a remark looked up through ChatHelper for the current
 * userId, and getVip turns a missing value into "0".
 */
package com.norviza.clubprogram.easemob.domain;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

public class EaseBackData {

    /**
     * Only this field, userId, diamond and targetUserId are set by the constructor.
     */
    private String accostId;

    /*头像*/
    private String avatar;

    /*用户ID*/
    private String userId;

    /*昵称*/
    private String nickname;

    /*昵称列表*/
    private String nicknames;

    /*任务*/
    private String dayTask;

    /*对应钻石*/
    private String diamond;

    /*动态ID*/
    private String dynamicId;

    private String clubName;

    /*处罚内容*/
    private String punishmentContent;

    private String dynamicContent;

    /*提现*/
    private String withdrawMoney;

    /*对方UserId*/
    private String targetUserId;

    /*群组ID*/
    private String easemobGroupId;

    /*时间*/
    private String createdDate;

    /*红包ID*/
    private int redpacketId;

    /**
     * Kept as a string like diamond, so any numeric use must parse it.
     */
    private String refundDiamond;

    private String redpacketType;

    /**
     * Stored raw and may be null; only the getter supplies the "0" default.
     */
    private String vip;

    /**
     * Argument order is userId, accostId, diamond, targetUserId, and all four are strings, so
     * swapped arguments still compile.
     */
    public EaseBackData(String userId, String accostId, String diamond, String targetUserId) {
        this.userId = userId;
        this.accostId = accostId;
        this.diamond = diamond;
        this.targetUserId = targetUserId;
    }

    public String getAccostId() {
        return accostId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClubName() {
        return clubName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDayTask() {
        return dayTask;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public String getNickname() {
        // The remark is keyed by the current userId, so calling setUserId changes which remark is
        // found. If the lookup gives null or "", the stored nickname is returned, and that may
        // itself be null.
        String show = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(show)) {
            return show;
        }
        return nickname;
    }

    public String getNicknames() {
        return nicknames;
    }

    public String getPunishmentContent() {
        return punishmentContent;
    }

    /**
     * Returns 0 when setRedpacketId was never called, since the field is a primitive int.
     */
    public int getRedpacketId() {
        return redpacketId;
    }

    public String getRedpacketType() {
        return redpacketType;
    }

    public String getRefundDiamond() {
        return refundDiamond;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVip() {
        // Only null maps to "0"; an empty string is returned as it is.
        return vip == null ? "0" : vip;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setAccostId(String accostId) {
        this.accostId = accostId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDayTask(String dayTask) {
        this.dayTask = dayTask;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    /**
     * Even after this setter runs, getNickname still returns a non-empty remark for the userId in
     * place of this value.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNicknames(String nicknames) {
        this.nicknames = nicknames;
    }

    public void setPunishmentContent(String punishmentContent) {
        this.punishmentContent = punishmentContent;
    }

    public void setRedpacketId(int redpacketId) {
        this.redpacketId = redpacketId;
    }

    public void setRedpacketType(String redpacketType) {
        this.redpacketType = redpacketType;
    }

    public void setRefundDiamond(String refundDiamond) {
        this.refundDiamond = refundDiamond;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Passing null here makes getVip report "0" rather than null.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }
}
