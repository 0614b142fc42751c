// Working replacement of Tencent IM's V2TIMManager (com.tencent.imsdk.v2): the IM client of this
// device. It logs one user at a time in to imserver.ImServer (which checks the userSig the
// backend registered), keeps each user's one-to-one conversations and messages on the device, and
// turns what the service delivers into listener events. Callbacks and events run on the main
// thread, as with the real SDK.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import imserver.ImServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_USER_SIG_INVALID = 70003;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static Handler mainHandler;

    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    // the device's store: user id -> that user's conversations
    private final Map<String, Account> accounts = new HashMap<>();
    private final ImServer.Session session = this::receive;
    private boolean initialized;
    private String loginUser;

    /** One user's data on this device. */
    static final class Account {
        final Map<String, Chat> chats = new LinkedHashMap<>();
        int allReceiveMessageOpt = V2TIMMessage.V2TIM_RECEIVE_MESSAGE;
    }

    /** One conversation: the messages with one other user, oldest first. */
    static final class Chat {
        final String userID;
        final List<V2TIMMessage> messages = new ArrayList<>();
        // false once the conversation is deleted from the list; a new message brings it back
        boolean listed;

        Chat(String userID) {
            this.userID = userID;
        }

        int unreadCount() {
            int n = 0;
            for (V2TIMMessage m : messages) {
                if (!m.self && !m.read) {
                    n++;
                }
            }
            return n;
        }

        V2TIMConversation snapshot() {
            return new V2TIMConversation(userID, messages.isEmpty() ? null : messages.get(messages.size() - 1), unreadCount());
        }
    }

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    /** Runs r on the main thread. */
    static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /**
     * Context, sdkAppID and config are ignored and true is always returned, while the real SDK
     * uses the sdkAppID to pick the app and can return false when init fails.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        synchronized (this) {
            initialized = true;
        }
        // the service runs in this JVM, so the connection is made at once
        post(() -> {
            for (V2TIMSDKListener l : sdkListeners) {
                l.onConnecting();
            }
            for (V2TIMSDKListener l : sdkListeners) {
                l.onConnectSuccess();
            }
        });
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.add(listener);
    }

    /**
     * The SDK's logging-in status is never given here: while a login is under way this still
     * reports logged out.
     */
    public synchronized int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    /**
     * Logs userID in on this device; a user logged in before is logged out. Messages that waited
     * for the user are then received as new messages.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        String previous;
        synchronized (this) {
            if (!initialized) {
                post(() -> callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized"));
                return;
            }
            previous = loginUser;
        }
        if (previous != null && !previous.equals(userID)) {
            ImServer.getInstance().logout(previous, session);
            synchronized (this) {
                loginUser = null;
            }
        }
        List<ImServer.Message> waiting = ImServer.getInstance().login(userID, userSig, session);
        if (waiting == null) {
            post(() -> callback.onError(ERR_USER_SIG_INVALID, "userSig is invalid for " + userID));
            return;
        }
        synchronized (this) {
            loginUser = userID;
            account(userID);
        }
        post(callback::onSuccess);
        for (ImServer.Message m : waiting) {
            receive(m);
        }
    }

    public void logout(V2TIMCallback callback) {
        String user;
        synchronized (this) {
            user = loginUser;
            loginUser = null;
        }
        if (user != null) {
            ImServer.getInstance().logout(user, session);
        }
        post(callback::onSuccess);
    }

    synchronized String loginUser() {
        return loginUser;
    }

    /** The logged-in user's data, or null when nobody is logged in. Call with this locked. */
    Account currentAccount() {
        return loginUser == null ? null : accounts.get(loginUser);
    }

    private Account account(String userID) {
        return accounts.computeIfAbsent(userID, k -> new Account());
    }

    /**
     * Adds a message to the account's conversation with userID and returns whether that
     * conversation is new to the list. Call with this locked.
     */
    static boolean store(Account account, String userID, V2TIMMessage message) {
        Chat chat = account.chats.computeIfAbsent(userID, Chat::new);
        chat.messages.add(message);
        boolean created = !chat.listed;
        chat.listed = true;
        return created;
    }

    /** Total unread count of the listed conversations. Call with this locked. */
    static long totalUnread(Account account) {
        long n = 0;
        for (Chat chat : account.chats.values()) {
            if (chat.listed) {
                n += chat.unreadCount();
            }
        }
        return n;
    }

    /**
     * A message the service delivers to a user logged in on this device. An online-only message
     * goes to the listeners and is not stored (no conversation, unread count or last message).
     */
    private void receive(ImServer.Message m) {
        V2TIMMessage message = new V2TIMMessage(m.id, m.text, m.data);
        message.sender = m.from;
        message.userID = m.from;
        message.timestamp = m.timestamp;
        if (m.onlineUserOnly) {
            post(() -> {
                if (m.to.equals(loginUser())) {
                    messageManager.notifyNewMessage(message);
                }
            });
            return;
        }
        boolean created;
        V2TIMConversation conversation;
        long total;
        synchronized (this) {
            Account account = account(m.to);
            created = store(account, m.from, message);
            conversation = account.chats.get(m.from).snapshot();
            total = totalUnread(account);
        }
        post(() -> {
            if (m.to.equals(loginUser())) {
                messageManager.notifyNewMessage(message);
                conversationManager.notifyConversation(conversation, created, total);
            }
        });
    }
}
