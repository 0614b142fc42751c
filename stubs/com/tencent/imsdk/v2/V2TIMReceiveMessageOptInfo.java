// Working replacement of Tencent IM's V2TIMReceiveMessageOptInfo (com.tencent.imsdk.v2): the
// receive option set for all of a user's messages.
package com.tencent.imsdk.v2;

public class V2TIMReceiveMessageOptInfo {
    private final int allReceiveMessageOpt;

    V2TIMReceiveMessageOptInfo(int allReceiveMessageOpt) {
        this.allReceiveMessageOpt = allReceiveMessageOpt;
    }

    public int getAllReceiveMessageOpt() {
        return allReceiveMessageOpt;
    }
}
