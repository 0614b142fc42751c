/*
 * Carries one user's voice listing data: id, code, avatar, nickname, voice introduction, status,
 * price, charm values, a champion flag and a playing flag. As in VideoUserData, getNickname
 * prefers a non-empty remark from ChatHelper, looked up by the user id as text, over the stored
 * nickname. Every other accessor is a plain read or write.
 */
package com.norviza.clubprogram.entiy;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

public class VoiceUserData {
    private int userId;
    private String uniqueCode;
    private String avatar;
    private String nickname;
    private String voiceIntroduce;
    private int voiceStatus;
    private String voicePrice;
    /**
     * The field is named isPlaying, but the accessors are isPlaying() and setPlaying(). Bean tools
     * that infer property names from accessors therefore see a property called playing.
     */
    private boolean isPlaying;
    private int charmLevel;
    private int isVoiceChampion;
    /**
     * Kept as text alongside the int charmLevel; the two fields are set independently and never
     * derived from each other.
     */
    private String newCharmValue;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getIsVoiceChampion() {
        return isVoiceChampion;
    }

    public String getNewCharmValue() {
        return newCharmValue;
    }

    public String getNickname() {
        // User 7 is looked up as "7"; a userId never set is looked up as "0".
        String nickName = ChatHelper.getInstance().getRemark(String.valueOf(userId));
        // Both a null and an empty remark fall through to the stored nickname.
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return nickname;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public int getUserId() {
        return userId;
    }

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public String getVoicePrice() {
        return voicePrice;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setIsVoiceChampion(int isVoiceChampion) {
        this.isVoiceChampion = isVoiceChampion;
    }

    public void setNewCharmValue(String newCharmValue) {
        this.newCharmValue = newCharmValue;
    }

    /**
     * getNickname returns this value only when ChatHelper has no non-empty remark for the userId.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlaying(boolean playing) {
        // No this. prefix is needed, because the parameter is named playing while the field is
        // isPlaying.
        isPlaying = playing;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }

    public void setVoicePrice(String voicePrice) {
        this.voicePrice = voicePrice;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }
}
