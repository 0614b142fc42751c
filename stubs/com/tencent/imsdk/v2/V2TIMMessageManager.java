// Working replacement of Tencent IM's V2TIMMessageManager (com.tencent.imsdk.v2): creates, sends,
// stores, finds, modifies and deletes the logged-in user's one-to-one messages (see V2TIMManager).
package com.tencent.imsdk.v2;

import imserver.ImServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {

    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    void notifyNewMessage(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvNewMessage(message);
        }
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(ImServer.getInstance().newMessageId(), null, data);
    }

    /**
     * Stores the message in the sender's conversation with receiver and hands it to the service,
     * which delivers it to the receiver (now, or when the receiver logs in).
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String me;
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            // groupID, priority and offlinePushInfo are never read: a message with no receiver is
            // refused with ERR_INVALID_PARAMETERS even when groupID is set, whereas the SDK would
            // send it to that group.
            if (account == null || receiver == null || receiver.isEmpty()) {
                int code = account == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS;
                V2TIMManager.post(() -> callback.onError(code, account == null ? "not logged in" : "no receiver"));
                return message.msgID;
            }
            me = manager.loginUser();
            message.sender = me;
            message.userID = receiver;
            message.self = true;
            message.timestamp = System.currentTimeMillis() / 1000;
            stored(account, receiver, message);
        }
        // Success is posted as soon as the message is stored, before ImServer.send runs and
        // without waiting on it, whereas the SDK reports success only once the server has accepted
        // the message.
        V2TIMManager.post(() -> callback.onSuccess(message));
        byte[] data = message.customElem != null ? message.customElem.getData() : null;
        String text = message.textElem != null ? message.textElem.getText() : null;
        ImServer.getInstance().send(new ImServer.Message(message.msgID, me, receiver, text, data, message.timestamp, onlineUserOnly));
        return message.msgID;
    }

    /**
     * Puts a message into the logged-in user's conversation without sending it. A one-to-one
     * conversation on this device is always with the other party, so when userID is the
     * logged-in user the message goes to the conversation with its sender.
     */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null || userID == null || sender == null) {
                int code = account == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS;
                V2TIMManager.post(() -> callback.onError(code, account == null ? "not logged in" : "no userID or sender"));
                return message.msgID;
            }
            String me = manager.loginUser();
            message.sender = sender;
            message.self = sender.equals(me);
            message.userID = userID.equals(me) && !message.self ? sender : userID;
            message.timestamp = System.currentTimeMillis() / 1000;
            // an inserted message is not unread
            message.read = true;
            stored(account, message.userID, message);
        }
        V2TIMManager.post(() -> callback.onSuccess(message));
        return message.msgID;
    }

    private static void stored(V2TIMManager.Account account, String userID, V2TIMMessage message) {
        boolean created = V2TIMManager.store(account, userID, message);
        V2TIMConversation conversation = account.chats.get(userID).snapshot();
        long total = V2TIMManager.totalUnread(account);
        V2TIMManager.post(() -> V2TIMManager.getConversationManager().notifyConversation(conversation, created, total));
    }

    /** Saves the message's local custom data with the stored message of the same id. */
    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMMessage stored = null;
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account != null) {
                stored = find(account, message.msgID);
            }
            if (stored != null) {
                // Only localCustomData is copied to the stored message; the SDK's modifyMessage
                // also changes content such as cloud custom data on the server and notifies the
                // other party, which does not happen here.
                stored.setLocalCustomData(message.getLocalCustomData());
            }
        }
        V2TIMMessage result = stored;
        if (result != null) {
            V2TIMManager.post(() -> callback.onComplete(0, "", result));
        } else {
            V2TIMManager.post(() -> callback.onComplete(V2TIMManager.ERR_INVALID_PARAMETERS, "message not found", message));
        }
    }

    /** Deletes the messages from the logged-in user's conversations. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        List<V2TIMConversation> changed = new ArrayList<>();
        long total;
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            Set<String> ids = new HashSet<>();
            for (V2TIMMessage m : messages) {
                ids.add(m.msgID);
            }
            for (V2TIMManager.Chat chat : account.chats.values()) {
                if (chat.messages.removeIf(m -> ids.contains(m.msgID)) && chat.listed) {
                    changed.add(chat.snapshot());
                }
            }
            total = V2TIMManager.totalUnread(account);
        }
        V2TIMManager.post(callback::onSuccess);
        if (!changed.isEmpty()) {
            V2TIMManager.post(() -> V2TIMManager.getConversationManager().notifyChanged(changed, total));
        }
    }

    /** The logged-in user's stored messages with these ids. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        List<V2TIMMessage> found = new ArrayList<>();
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            for (String id : messageIDList) {
                V2TIMMessage m = find(account, id);
                if (m != null) {
                    found.add(m);
                }
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(found));
    }

    private static V2TIMMessage find(V2TIMManager.Account account, String msgID) {
        for (V2TIMManager.Chat chat : account.chats.values()) {
            for (V2TIMMessage m : chat.messages) {
                if (m.msgID.equals(msgID)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Up to count messages of the conversation with option's user that are older than its last
     * message (from the newest when none is given), newest first.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            V2TIMManager.Chat chat = option.userID == null ? null : account.chats.get(option.userID);
            if (chat != null) {
                // option.getType is never read, so every call pages the locally stored messages
                // older than lastMsg; the SDK also reads cloud history or newer messages depending
                // on that type.
                int end = chat.messages.size();
                if (option.lastMsg != null) {
                    end = 0;
                    for (int i = 0; i < chat.messages.size(); i++) {
                        if (chat.messages.get(i).msgID.equals(option.lastMsg.msgID)) {
                            end = i;
                            break;
                        }
                    }
                }
                page.addAll(chat.messages.subList(Math.max(0, end - option.count), end));
                Collections.reverse(page);
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(page));
    }

    /**
     * The receive option for all of the logged-in user's messages, kept with the user. There is no
     * offline push here, so the time window does not matter.
     */
    public void setAllReceiveMessageOpt(int opt, long startTimeStamp, long duration, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            account.allReceiveMessageOpt = opt;
        }
        V2TIMManager.post(callback::onSuccess);
    }

    public void getAllReceiveMessageOpt(V2TIMValueCallback<V2TIMReceiveMessageOptInfo> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        int opt;
        synchronized (manager) {
            V2TIMManager.Account account = manager.currentAccount();
            if (account == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            opt = account.allReceiveMessageOpt;
        }
        V2TIMManager.post(() -> callback.onSuccess(new V2TIMReceiveMessageOptInfo(opt)));
    }
}
