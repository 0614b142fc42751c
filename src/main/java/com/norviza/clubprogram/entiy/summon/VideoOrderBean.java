/*
 * Holds one video order between userId and targetUserId: a channel name, an order number, start
 * and end times as longs, an int min, minDiamond and totalDiamond as strings, a settlement flag
 * and an error message. Accessors store and return values without checks, so no field is computed
 * from another.
 */
package com.norviza.clubprogram.entiy.summon;

public class VideoOrderBean {

    private String channelName;
    /**
     * Reads 0 until set; nothing here checks that startTime comes before endTime.
     */
    private long endTime;
    /**
     * Null until set; no code here ties it to isSettlement or any other field.
     */
    private String errorMsg;
    /**
     * An int stored as given, with no range check; it reads 0 until set.
     */
    private int isSettlement;
    /**
     * min, minDiamond and totalDiamond are stored independently; totalDiamond is not worked out
     * from the other two here, so a caller changing one must keep the others consistent.
     */
    private int min;
    private String minDiamond;
    private String orderNum;
    private long startTime;
    private String targetUserId;
    private String totalDiamond;
    private int type;
    private String userId;
    private String videoId;

    public String getChannelName() {
        return channelName;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getIsSettlement() {
        return isSettlement;
    }

    public int getMin() {
        return min;
    }

    public String getMinDiamond() {
        return minDiamond;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getTotalDiamond() {
        return totalDiamond;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIsSettlement(int isSettlement) {
        this.isSettlement = isSettlement;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMinDiamond(String minDiamond) {
        this.minDiamond = minDiamond;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTotalDiamond(String totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
