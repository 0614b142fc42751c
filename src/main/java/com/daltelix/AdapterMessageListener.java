/*
 * Receives message events; AdapterChatManager calls onMessageReceived, onCmdMessageReceived and
 * onMessageSend on it.
 */
package com.daltelix;

import com.daltelix.chat.AdapterMessage;

import java.util.List;

public interface AdapterMessageListener {

    /**
     * 收到新消息,在线消息
     *
     * @param msgList
     */
    void onMessageReceived(List<AdapterMessage> msgList);

    // 将消息已送达对方  对方收到了消息
    void onMessageDelivered(List<AdapterMessage> msgList);

    void onMessageChanged(AdapterMessage adapterMessage, Object action);

    /**
     * Gets CMD-type messages, which then skip onMessageReceived.
     */
    void onCmdMessageReceived(List<AdapterMessage> adapterMessageList);

    /**
     * Called after a local save succeeds.
     */
    void onMessageSend(AdapterMessage adapterMessage);

    void onMessageRecalled(List<AdapterMessage> msgList);

    // 对方已读消息   已读回执
    void onMessageRead(List<AdapterMessage> msgList);
}
