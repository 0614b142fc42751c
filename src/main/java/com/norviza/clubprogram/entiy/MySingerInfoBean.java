/*
 * Holds one user's singer profile: status, level, failure reason, song-order setting and price,
 * and song text fields. Accessors pass every value through without validation or conversion.
 */
package com.norviza.clubprogram.entiy;

// 我的歌手资料
public class MySingerInfoBean {
    private String failReason;// 认证不通过理由
    /**
     * This is an int, not a boolean, and nothing here limits it to 0 or 1.
     */
    private int isSongOrder;// 是否开通点歌
    private int singerLevel;// 歌手等级
    /**
     * singerStatus and failReason are independent, so a failReason stays set after the status
     * changes unless the caller clears it.
     */
    private int singerStatus;// 申请状态
    private String songList;// 上传歌曲
    private String songName; // 歌名
    /**
     * Defaults to 0 and has no lower bound here. IncomeConfigBean also carries a songOrderPrice,
     * and nothing in either class keeps the two in step.
     */
    private int songOrderPrice;// 点歌价格
    private String songRecording; // 录制歌曲
    private String userId;// 用户ID

    public String getFailReason() {
        return failReason;
    }

    public int getIsSongOrder() {
        return isSongOrder;
    }

    public int getSingerLevel() {
        return singerLevel;
    }

    public int getSingerStatus() {
        return singerStatus;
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

    public String getUserId() {
        return userId;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setIsSongOrder(int isSongOrder) {
        this.isSongOrder = isSongOrder;
    }

    public void setSingerLevel(int singerLevel) {
        this.singerLevel = singerLevel;
    }

    public void setSingerStatus(int singerStatus) {
        this.singerStatus = singerStatus;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
