// Working replacement of Tencent IM's V2TIMMessageListGetOption (com.tencent.imsdk.v2): which
// page of a one-to-one conversation's history to read.
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
    public static final int V2TIM_GET_LOCAL_OLDER_MSG = 3;

    int getType = V2TIM_GET_LOCAL_OLDER_MSG;
    V2TIMMessage lastMsg;
    int count;
    String userID;

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public void setLastMsg(V2TIMMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
