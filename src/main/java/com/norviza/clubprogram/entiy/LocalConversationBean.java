/*
 * Holds one stored conversation's id, last update time, display text, unread count, pinned flag
 * and user-info string, and orders instances by lastUpdateTime. Sorting a list by natural order
 * puts the most recently updated conversation first. The pinned flag plays no part in that order.
 */
package com.norviza.clubprogram.entiy;

/**
 * The order looks at lastUpdateTime only, so two different conversations with the same time
 * compare as 0. A sorted set would keep just one of them.
 */
public class LocalConversationBean implements Comparable<LocalConversationBean>{
    private String conversationId;
    private long lastUpdateTime;
    private String msgShow;

    private boolean isTop;

    private int unreadCount;

    public String getConversationId() {
        return conversationId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMsgShow() {
        return msgShow;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserInfo() {
        return UserInfo;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMsgShow(String msgShow) {
        this.msgShow = msgShow;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserInfo(String userInfo) {
        UserInfo = userInfo;
    }

    private String UserInfo;

    // Newest conversation first
    @Override
    public int compareTo(LocalConversationBean localConversationBean) {
        // A strictly later lastUpdateTime returns -1, an earlier one returns 1, and equal
        // times return 0.
        return Long.compare(localConversationBean.lastUpdateTime, lastUpdateTime);
    }
}
