/*
 * Describes one invited user in an invite summary: avatar, nickname, charm level, sex, a vip
 * value, the income earned from that invite and its time, plus a rechargeOrVerified code. Every
 * accessor is a plain field read or write except getNickname. That method asks the ChatHelper
 * singleton for a remark saved under the user's id and returns it in place of the stored nickname
 * when one exists.
 */
package com.norviza.clubprogram.entiy.my;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

public class InviteSummaryItemBean {
    private String avatar;
    private int charmLevel;
    private String inviteIncome;
    private String inviteTime;
    private String nickname;
    private int rechargeOrVerified;
    private int sex;
    private int userId;
    private int vip;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getInviteIncome() {
        return inviteIncome;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    // A locally stored remark for this user takes precedence over the nickname
    public String getNickname() {
        // The int userId becomes its decimal string as the lookup key, so 1024 becomes "1024".
        // Each call does a fresh lookup, so the result can change between calls when remarks
        // change.
        String remark = ChatHelper.getInstance().getRemark(String.valueOf(userId));
        // TextUtils.isEmpty treats both null and "" as missing. In either case the stored nickname
        // is returned, and that value may itself be null.
        return TextUtils.isEmpty(remark) ? nickname : remark;
    }

    public int getRechargeOrVerified() {
        return rechargeOrVerified;
    }

    public int getSex() {
        return sex;
    }

    public int getUserId() {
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

    public void setInviteIncome(String inviteIncome) {
        this.inviteIncome = inviteIncome;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    /**
     * This changes only the fallback value, so getNickname still returns a saved remark whenever
     * one exists.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRechargeOrVerified(int rechargeOrVerified) {
        this.rechargeOrVerified = rechargeOrVerified;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

}
