/*
 * Presents one V2TIM conversation to callers. It exposes the peer's user id, the last message and
 * the unread count, and always reports the one-to-one Chat type. loadMoreMsgFromDB pages older
 * messages from local storage into AdapterMessage lists. Both mark-as-read methods clear the whole
 * conversation's unread count through the conversation manager and ignore the result.
 */
package com.daltelix.chat;

import com.daltelix.wrapper.AdapterValueCallback;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class AdapterConversation {

    private V2TIMConversation v2TIMConversation;

    public enum EMConversationType {
        Chat,
        GroupChat,
        ChatRoom,
        DiscussionGroup,
        HelpDesk
    }

    public AdapterConversation(V2TIMConversation v2TIMConversation) {
        this.v2TIMConversation=v2TIMConversation;
    }

    /**
     * Returns the peer's user ID, not the SDK conversation ID; the mark-as-read methods use
     * getConversationID instead.
     */
    public String conversationId() {
        return v2TIMConversation.getUserID();
    }

    /**
     * Each call builds a new wrapper, which parses the custom payload again.
     */
    public AdapterMessage getLastMessage() {
        if(v2TIMConversation.getLastMessage()==null) {
            return null;
        }else {
            return new AdapterMessage(v2TIMConversation.getLastMessage());
        }
    }

    /**
     * Returns Chat whatever type the SDK conversation has.
     */
    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    public int getUnreadMsgCount() {
        return v2TIMConversation.getUnreadCount();
    }

    /**
     * from is the peer user id to query, and adapterMessage is the anchor: when it is given,
     * paging continues from that message into older local history. size is passed through
     * unchanged as the page count.
     */
    public void loadMoreMsgFromDB(String from, AdapterMessage adapterMessage, int size, AdapterValueCallback<List<AdapterMessage>> adapterValueCallback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG);
        if(adapterMessage!=null) {
            option.setLastMsg(adapterMessage.getSDKMsg());
        }
        option.setCount(size);
        option.setUserID(from);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                adapterValueCallback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                List<AdapterMessage> adapterMessageList = new ArrayList<>();
                for(V2TIMMessage v2TIMMessage : list) {
                    // Inserting at index 0 reverses the SDK's order: if the SDK returns [m3, m2,
                    // m1], the caller gets [m1, m2, m3].
                    adapterMessageList.add(0, new AdapterMessage(v2TIMMessage));
                }
                adapterValueCallback.onSuccess(adapterMessageList);
            }
        });
    }

    public void markAllMessagesAsRead() {
        // The SDK result is dropped, so callers get no signal of success or failure.
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(v2TIMConversation.getConversationID(), 0, 0, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void markMessageAsRead(String from) {
        // Sends the same request as markAllMessagesAsRead, clearing the unread count for the whole
        // conversation.
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(v2TIMConversation.getConversationID(), 0, 0, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
