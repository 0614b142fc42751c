/*
 * A serializable user profile with ID, nickname, sex, avatar, VIP, charm level and a secret flag,
 * all stored as strings. getNickname shows a ChatHelper remark for the userId when one exists and
 * is not empty, or the stored nickname otherwise. getVip and getCharmLevel report "0" when their
 * field is null.
 */
package com.norviza.clubprogram.easemob.domain;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

import java.io.Serializable;

public class EaseUser implements Serializable {
    /*是否隐身*/
    private String is_secret;

    /*用户头像*/
    private String avatar;

    /*用户昵称*/
    private String nickname;

    /*性别*/
    private String sex;

    /*用户ID*/
    private String userId;

    private String vip;

    /**
     * Stored raw and may be null; the getter supplies the "0" default.
     */
    private String charmLevel;

    /**
     * The parameter order differs from the field order, and all seven are strings, so swapped
     * arguments compile silently.
     */
    public EaseUser(String userId, String nickname, String sex, String avatar, String vip, String charmLevel, String is_secret) {
        this.userId = userId;
        this.nickname = nickname;
        this.sex = sex;
        this.avatar = avatar;
        this.vip = vip;
        this.charmLevel = charmLevel;
        this.is_secret = is_secret;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCharmLevel() {
        // Only null becomes "0"; an empty string is returned unchanged.
        return charmLevel == null ? "0" : charmLevel;
    }

    public String getIs_secret() {
        return is_secret;
    }

    public String getNickname() {
        // The lookup follows the current userId, so setUserId also changes which remark can
        // replace the nickname.
        String show = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(show)) {
            return show;
        }
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getVip() {
        return vip == null ? "0" : vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(String charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setIs_secret(String is_secret) {
        this.is_secret = is_secret;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
