/*
 * Holds one voice-search result: avatar, id, voice introduction, nickname, flags for voice
 * availability and for today's accost, plus a progress value and a playing flag. Every accessor
 * reads or writes its field directly, with no checks or side effects.
 */
package com.norviza.clubprogram.entiy;

public class VoiceSearchUserBean {

    private String avatar;
    /**
     * Unlike VoiceUserData, where userId is an int, the id here is a String, so it can be null and
     * needs no String.valueOf before use as text.
     */
    private String userId;
    private String voiceIntroduce;
    private String nickname;
    private int isVoiceOpen;
    private int hasAccostToday;
    /**
     * voiceProgress and playing start at 0 and false and change only through their setters. A
     * fresh instance therefore reads as not playing, with progress 0.
     */
    private int voiceProgress;
    private boolean playing;

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public int getHasAccostToday() {
        return hasAccostToday;
    }

    public int getIsVoiceOpen() {
        return isVoiceOpen;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public int getVoiceProgress() {
        return voiceProgress;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setHasAccostToday(int hasAccostToday) {
        this.hasAccostToday = hasAccostToday;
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

    public void setVoiceProgress(int voiceProgress) {
        this.voiceProgress = voiceProgress;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }
}
