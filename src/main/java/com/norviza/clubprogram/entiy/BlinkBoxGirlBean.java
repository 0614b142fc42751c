/*
 * Holds one user's avatar, nickname, userId, an int mode in isVoiceOpen and a voice introduction
 * string; BlinkBoxResultBean nests it as its girl field.
 */
package com.norviza.clubprogram.entiy;

/**
 * 心动盲盒
 */
public class BlinkBoxGirlBean {

    private String avatar;
    private String nickname;
    private String userId;
    /**
     * The setter stores any int, so values outside the three listed modes are kept as given and
     * must be handled by whoever reads them.
     */
    private int isVoiceOpen; //0屏蔽  1打开视频显示缩略图  2打开始频不显示缩略图
    private String voiceIntroduce;  //语音自我介绍

    public String getAvatar() {
        return avatar;
    }

    public int getIsVoiceOpen() {
        return isVoiceOpen;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsVoiceOpen(int isVoiceOpen) {
        this.isVoiceOpen = isVoiceOpen;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }
}
