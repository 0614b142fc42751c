/*
 * Describes one user entry with avatar, frame URL, two int flags, a location name, userId,
 * nickname and VIP value. Every getter returns its field as stored except getNickname, which
 * prefers a remark that ChatHelper looks up by userId and falls back to the stored nickname.
 */
package com.norviza.clubprogram.entiy;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

/**
 * 主动打招呼列表
 */
public class AccostsUserData {

    private String avatar;  //头像
    private String avatarFrame;//头像框  url
    private int hasAccost; //1代表已打,0代表未打
    private int hasChatAwardOfTwentyFive;  //1代表已领取，0代表未领取 领取打招呼奖励
    private String ipLocationName;  //打招呼时的地理位置


    private String userId;
    private String nickname;
    private int vip; //是否为vip

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public int getHasAccost() {
        return hasAccost;
    }

    public int getHasChatAwardOfTwentyFive() {
        return hasChatAwardOfTwentyFive;
    }

    public String getIpLocationName() {
        return ipLocationName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        // TextUtils.isEmpty treats both null and "" as empty, so a blank remark falls through to
        // nickname; for userId "1024" with remark "Ann" this returns "Ann", and with no remark it
        // returns the stored name, which may itself be null.
        String newName = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(newName)) {
            return newName;
        }
        return nickname;
    }

    public int getVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void setHasAccost(int hasAccost) {
        this.hasAccost = hasAccost;
    }

    public void setHasChatAwardOfTwentyFive(int hasChatAwardOfTwentyFive) {
        this.hasChatAwardOfTwentyFive = hasChatAwardOfTwentyFive;
    }

    public void setIpLocationName(String ipLocationName) {
        this.ipLocationName = ipLocationName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
