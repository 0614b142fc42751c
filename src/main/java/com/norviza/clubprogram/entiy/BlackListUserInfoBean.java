/*
 * Holds one user's avatar, charm level, nickname, sex, userId and VIP value, each stored and
 * returned unchanged.
 */
package com.norviza.clubprogram.entiy;

/**
 * 黑名单
 */
public class BlackListUserInfoBean {

    private String avatar;
    private int charmLevel;
    private String nickname;
    private int sex;
    /**
     * Kept as a String, while ContactMemberData keeps its userId as a long.
     */
    private String userId;
    private int vip;//是否为vip

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    /**
     * Returns the stored nickname as is; unlike AccostsUserData and ContactMemberData, no
     * ChatHelper remark replaces it here.
     */
    public String getNickname() {
        return nickname;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
