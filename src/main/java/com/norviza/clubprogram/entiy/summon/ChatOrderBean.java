/*
 * Holds one chat order: ids and names for its topic and type, a diamond amount as text, start and
 * end times as longs, and int flags and counters. It implements Serializable, and every field is a
 * primitive or a String, so any field added later must be serializable too. Getters and setters
 * pass values straight through and enforce no link between fields.
 */
package com.norviza.clubprogram.entiy.summon;

import java.io.Serializable;

public class ChatOrderBean implements Serializable {

    private String chatOrderId;
    private String chatTopicId;
    private String chatTopicName;
    private String chatTypeId;
    private String chatTypeName;
    /**
     * Stored as a String rather than a number, so callers must parse it before any arithmetic.
     */
    private String diamond;
    /**
     * Nothing here checks that endTime is not before startTime; both read 0 until set.
     */
    private long endTime;
    /**
     * Creation and modification times kept as strings beside the long start and end times, with
     * nothing keeping them consistent.
     */
    private String gmtCreate;
    private String gmtModified;
    /**
     * isDeleted and isRefund are ints stored as given; no code here limits them to 0 and 1.
     */
    private int isDeleted;
    private int isRefund;
    private int payType;
    /**
     * A plain counter with no increment method; callers replace the whole value through
     * setReplyCount.
     */
    private int replyCount;
    private long startTime;
    private int type;
    private String userId;

    public String getChatOrderId() {
        return chatOrderId;
    }

    public String getChatTopicId() {
        return chatTopicId;
    }

    public String getChatTopicName() {
        return chatTopicName;
    }

    public String getChatTypeId() {
        return chatTypeId;
    }

    public String getChatTypeName() {
        return chatTypeName;
    }

    public String getDiamond() {
        return diamond;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public int getPayType() {
        return payType;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setChatOrderId(String chatOrderId) {
        this.chatOrderId = chatOrderId;
    }

    public void setChatTopicId(String chatTopicId) {
        this.chatTopicId = chatTopicId;
    }

    public void setChatTopicName(String chatTopicName) {
        this.chatTopicName = chatTopicName;
    }

    public void setChatTypeId(String chatTypeId) {
        this.chatTypeId = chatTypeId;
    }

    public void setChatTypeName(String chatTypeName) {
        this.chatTypeName = chatTypeName;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
