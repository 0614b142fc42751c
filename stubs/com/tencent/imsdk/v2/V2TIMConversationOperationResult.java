// Working replacement of Tencent IM's V2TIMConversationOperationResult (com.tencent.imsdk.v2):
// the outcome for one conversation of a batch operation.
package com.tencent.imsdk.v2;

/**
 * No getters here, unlike the SDK class.
 */
public class V2TIMConversationOperationResult {
    private final String conversationID;
    private final int resultCode;

    V2TIMConversationOperationResult(String conversationID, int resultCode) {
        this.conversationID = conversationID;
        this.resultCode = resultCode;
    }
}
