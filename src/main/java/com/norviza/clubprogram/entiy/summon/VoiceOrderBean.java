/*
 * Holds one voice order with the same fields as the video order bean except channelName and
 * errorMsg, using voiceId in place of videoId. Values go straight through getters and setters,
 * with nothing computed or checked.
 */
package com.norviza.clubprogram.entiy.summon;

public class VoiceOrderBean {

    /**
     * Both longs read 0 until set; no check that startTime precedes endTime.
     */
    private long endTime;
    private int isSettlement;
    /**
     * min, minDiamond and totalDiamond are stored independently; totalDiamond is not derived from
     * the other two, so callers must keep them consistent.
     */
    private int min;
    /**
     * Diamond amounts are strings, so no numeric format is enforced and callers must parse them
     * before arithmetic.
     */
    private String minDiamond;
    private String orderNum;
    private long startTime;
    private String targetUserId;
    private String totalDiamond;
    private int type;
    private String userId;
    private String voiceId;

    public long getEndTime() {
        return endTime;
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

    public String getVoiceId() {
        return voiceId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }
}
