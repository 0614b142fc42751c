/*
 * Carries display data for one ranked user: avatar and avatarFrame strings, a nickname, a String
 * userId and an int sex. Each field passes straight through its getter and setter.
 */
package com.norviza.clubprogram.entiy;

public class RankItemUserBean {

    private String avatarFrame;
    private String avatar;
    /**
     * userId is text here, unlike the long ids in PubUserInfoBean, so comparing the two kinds of
     * id needs a conversion.
     */
    private String userId;
    private String nickname;
    private int sex;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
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
}
