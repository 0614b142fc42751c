/*
 * Callback interface for conversation changes: changed and newly created conversations arrive as
 * lists, and the unread total arrives as a single count.
 */
package com.daltelix.wrapper;

import com.daltelix.chat.AdapterConversation;

import java.util.List;

/**
 * Conversation list events, registered through AdapterChatManager.addConversationEventListener.
 */
public interface AdapterConversationListener {

    void onConversationChanged(List<AdapterConversation> conversationList);

    void onNewConversation(List<AdapterConversation> conversationList);

    void onTotalUnreadMessageCountChanged(long totalUnreadCount);
}
