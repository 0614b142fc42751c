// Working replacement of Tencent IM's V2TIMConversationManager (com.tencent.imsdk.v2): the
// logged-in user's one-to-one conversations ("c2c_" + other user's id), their unread counts and
// the conversation list events (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {

    static final String C2C_PREFIX = "c2c_";

    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        listeners.add(listener);
    }

    void notifyConversation(V2TIMConversation conversation, boolean created, long totalUnread) {
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        for (V2TIMConversationListener l : listeners) {
            if (created) {
                l.onNewConversation(list);
            } else {
                l.onConversationChanged(list);
            }
        }
        notifyTotalUnread(totalUnread);
    }

    void notifyChanged(List<V2TIMConversation> conversations, long totalUnread) {
        for (V2TIMConversationListener l : listeners) {
            l.onConversationChanged(conversations);
        }
        notifyTotalUnread(totalUnread);
    }

    private void notifyTotalUnread(long totalUnread) {
        for (V2TIMConversationListener l : listeners) {
            l.onTotalUnreadMessageCountChanged(totalUnread);
        }
    }

    /** The other user's id of a one-to-one conversation id, or null when it is not one. */
    private static String userID(String conversationID) {
        // Only ids with the c2c_ prefix and a non-empty rest are accepted, so each method here
        // that takes a conversation id rejects a group conversation id with ERR_INVALID_PARAMETERS
        // (deleteConversationList as a per-id result), unlike the Tencent IM SDK, which also
        // handles group conversations.
        return conversationID != null && conversationID.startsWith(C2C_PREFIX) && conversationID.length() > C2C_PREFIX.length()
                ? conversationID.substring(C2C_PREFIX.length()) : null;
    }

    /**
     * Checks that a user is logged in and the id names a one-to-one conversation; reports the
     * error to callback and returns null otherwise. Call with the manager locked.
     */
    private static V2TIMManager.Account checked(String conversationID, V2TIMCallback callback) {
        V2TIMManager.Account account = V2TIMManager.getInstance().currentAccount();
        if (account == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        if (userID(conversationID) == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid conversationID " + conversationID));
            return null;
        }
        return account;
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        long total;
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            total = V2TIMManager.totalUnread(account);
        }
        V2TIMManager.post(() -> callback.onSuccess(total));
    }

    /**
     * The conversation as it stands; a conversation without messages yet is given empty, so that
     * a chat can be opened before its first message.
     */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMConversation conversation;
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            String userID = userID(conversationID);
            if (account == null || userID == null) {
                int code = account == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS;
                V2TIMManager.post(() -> callback.onError(code, account == null ? "not logged in" : "invalid conversationID " + conversationID));
                return;
            }
            V2TIMManager.Chat chat = account.chats.get(userID);
            conversation = chat != null ? chat.snapshot() : new V2TIMConversation(userID, null, 0);
        }
        V2TIMManager.post(() -> callback.onSuccess(conversation));
    }

    /** Deletes the conversation together with its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        long total;
        synchronized (manager) {
            V2TIMManager.Account account = checked(conversationID, callback);
            if (account == null) {
                return;
            }
            account.chats.remove(userID(conversationID));
            total = V2TIMManager.totalUnread(account);
        }
        V2TIMManager.post(callback::onSuccess);
        V2TIMManager.post(() -> notifyTotalUnread(total));
    }

    /**
     * Takes the conversations off the list (their unread messages count as read); their messages
     * are kept unless clearMessage is set. A later message brings a conversation back as new.
     */
    public void deleteConversationList(List<String> conversationIDList, boolean clearMessage,
                                       V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        long total;
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            for (String conversationID : conversationIDList) {
                String userID = userID(conversationID);
                V2TIMManager.Chat chat = userID == null ? null : account.chats.get(userID);
                if (chat == null) {
                    results.add(new V2TIMConversationOperationResult(conversationID, V2TIMManager.ERR_INVALID_PARAMETERS));
                    continue;
                }
                chat.listed = false;
                for (V2TIMMessage m : chat.messages) {
                    m.read = true;
                }
                if (clearMessage) {
                    chat.messages.clear();
                }
                results.add(new V2TIMConversationOperationResult(conversationID, 0));
            }
            total = V2TIMManager.totalUnread(account);
        }
        V2TIMManager.post(() -> callback.onSuccess(results));
        V2TIMManager.post(() -> notifyTotalUnread(total));
    }

    /**
     * Marks the conversation's received messages read: those up to cleanTimestamp (seconds), or
     * all of them when it is 0.
     */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        // cleanSequence is never read; in the SDK it applies to group conversations, which this
        // manager rejects.
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMConversation changed = null;
        long total;
        synchronized (manager) {
            V2TIMManager.Account account = checked(conversationID, callback);
            if (account == null) {
                return;
            }
            V2TIMManager.Chat chat = account.chats.get(userID(conversationID));
            if (chat != null) {
                int before = chat.unreadCount();
                for (V2TIMMessage m : chat.messages) {
                    if (cleanTimestamp == 0 || m.timestamp <= cleanTimestamp) {
                        m.read = true;
                    }
                }
                if (chat.listed && chat.unreadCount() != before) {
                    changed = chat.snapshot();
                }
            }
            total = V2TIMManager.totalUnread(account);
        }
        V2TIMManager.post(callback::onSuccess);
        if (changed != null) {
            List<V2TIMConversation> list = Collections.singletonList(changed);
            V2TIMManager.post(() -> notifyChanged(list, total));
        }
    }
}
