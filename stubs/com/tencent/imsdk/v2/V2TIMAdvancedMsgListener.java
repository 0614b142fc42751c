// Working replacement of Tencent IM's V2TIMAdvancedMsgListener (com.tencent.imsdk.v2): incoming
// messages of the logged-in user, on the main thread.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
    }
}
