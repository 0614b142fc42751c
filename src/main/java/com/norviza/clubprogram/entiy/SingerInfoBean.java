/*
 * Carries one singer's profile and song details: identity and appearance fields, level and VIP
 * numbers, strings for song name, song list and recording, an order price and an order count, plus
 * an isPlaying flag. Every getter and setter passes its field straight through.
 */
package com.norviza.clubprogram.entiy;

public class SingerInfoBean {

    private String voiceMsgSkin;
    private String avatar;
    private String nickname;
    private int sex;
    private String uniqueCode;
    /**
     * An int rather than a boolean, so callers compare it to a value instead of testing it
     * directly; its getter is getIsVoiceChampion.
     */
    private int isVoiceChampion;
    /**
     * A String id, matching RankItemUserBean.userId rather than the long ids in PubUserInfoBean.
     */
    private String userId;
    private int charmLevel;
    private int vip;
    private String ipLocationName;
    private String songName;
    /**
     * songList and songRecording are single strings; no list parsing or splitting happens here.
     */
    private String songList;
    private String songRecording;
    /**
     * Price is held as an int, so it carries whole units only, with no fraction or currency
     * handling.
     */
    private int songOrderPrice;
    private int singerLevel;
    private int orderTimes;
    /**
     * This is the only boolean field, and its accessors follow the boolean pattern isPlaying() and
     * setPlaying(), so a mapper that uses JavaBeans naming sees a property called "playing".
     */
    private boolean isPlaying;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getIpLocationName() {
        return ipLocationName;
    }

    public int getIsVoiceChampion() {
        return isVoiceChampion;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOrderTimes() {
        return orderTimes;
    }

    public int getSex() {
        return sex;
    }

    public int getSingerLevel() {
        return singerLevel;
    }

    public String getSongList() {
        return songList;
    }

    public String getSongName() {
        return songName;
    }

    public int getSongOrderPrice() {
        return songOrderPrice;
    }

    public String getSongRecording() {
        return songRecording;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public String getVoiceMsgSkin() {
        return voiceMsgSkin;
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

    public void setIpLocationName(String ipLocationName) {
        this.ipLocationName = ipLocationName;
    }

    public void setIsVoiceChampion(int isVoiceChampion) {
        this.isVoiceChampion = isVoiceChampion;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderTimes(int orderTimes) {
        this.orderTimes = orderTimes;
    }

    public void setPlaying(boolean playing) {
        // No this prefix is needed because the parameter is named playing, so it does not shadow
        // the field.
        isPlaying = playing;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSingerLevel(int singerLevel) {
        this.singerLevel = singerLevel;
    }

    public void setSongList(String songList) {
        this.songList = songList;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongOrderPrice(int songOrderPrice) {
        this.songOrderPrice = songOrderPrice;
    }

    public void setSongRecording(String songRecording) {
        this.songRecording = songRecording;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVoiceMsgSkin(String voiceMsgSkin) {
        this.voiceMsgSkin = voiceMsgSkin;
    }
}
