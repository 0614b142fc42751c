// Working replacement of Tencent IM's V2TIMMessage (com.tencent.imsdk.v2): a one-to-one message
// as one user's client holds it (the sender and the receiver each have their own copy).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    final String msgID;
    final int elemType;
    final V2TIMTextElem textElem;
    final V2TIMCustomElem customElem;
    String sender;
    // the other party of the conversation
    String userID;
    boolean self;
    // seconds
    long timestamp;
    // a received message the user has not read yet counts as unread
    boolean read;
    private volatile String localCustomData = "";

    V2TIMMessage(String msgID, String text, byte[] data) {
        this.msgID = msgID;
        if (text != null) {
            elemType = V2TIM_ELEM_TYPE_TEXT;
            textElem = new V2TIMTextElem(text);
            customElem = null;
        } else {
            elemType = V2TIM_ELEM_TYPE_CUSTOM;
            textElem = null;
            customElem = new V2TIMCustomElem(data);
        }
    }

    public String getMsgID() {
        return msgID;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    /** Kept with the stored message, which is this object once it is sent or inserted. */
    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }
}
