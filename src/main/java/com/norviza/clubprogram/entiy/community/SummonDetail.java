/*
 * Plain Serializable record of a summon: its content, a red packet id and count, a comment count,
 * related dynamic, topic and user ids, a refund flag, an expiry time and a creation time. Every
 * member is a getter or setter without checks, and fields start at null or zero.
 */
package com.norviza.clubprogram.entiy.community;

import java.io.Serializable;

public class SummonDetail implements Serializable {

    private int commentCount;
    private String redpacketId;
    /**
     * Kept apart from redpacketId; nothing here checks that a count goes with an id.
     */
    private int redpacketCount;
    private String content;
    /**
     * A long while gmtCreate is a String, so comparing expiry against creation needs a conversion
     * by the caller.
     */
    private long expireTime;
    private String dynamicId;
    private String topicId;
    private String userId;
    /**
     * Int stored as given; this class attaches no meaning to its values.
     */
    private int isRefund;
    private String gmtCreate;

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public int getRedpacketCount() {
        return redpacketCount;
    }

    public String getRedpacketId() {
        return redpacketId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public void setRedpacketCount(int redpacketCount) {
        this.redpacketCount = redpacketCount;
    }

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
