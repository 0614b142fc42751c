/*
 * Bridges the V2TIM IM SDK to the app's adapter types: it wraps SDK conversations and messages in
 * AdapterConversation and AdapterMessage, forwards SDK results to AdapterCallBack or
 * AdapterValueCallback, and fans SDK events out to registered adapter listeners. The constructor
 * registers one SDK conversation listener and one SDK message listener; these read the two
 * soft-reference lists, which the add and remove methods fill and which are pruned of cleared
 * entries on every dispatch. Conversation IDs are built with a c2c_ prefix and sendMessage passes
 * no group ID, so these calls address one-to-one chats. Results arrive asynchronously through
 * callbacks.
 */
package com.daltelix.chat;

import com.daltelix.AdapterCallBack;
import com.daltelix.AdapterMessageListener;
import com.daltelix.wrapper.AdapterConversationListener;
import com.daltelix.wrapper.AdapterValueCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCompleteCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 即时通信管理接口
 */
public class AdapterChatManager {

    /**
     * Listeners are held through SoftReference, so one the caller no longer references strongly
     * may be cleared by the garbage collector and then silently drops out at the next dispatch;
     * callers must keep their own reference.
     */
    private final List<SoftReference<AdapterConversationListener>> conversationEventListenerList = new ArrayList<>();
    /**
     * Same soft-reference scheme for message listeners; entries are added by addMessageListener
     * and pruned by getMessageListenerList.
     */
    private final List<SoftReference<AdapterMessageListener>> messageListenerList = new ArrayList<>();

    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * getInstance.
     */
    private static volatile AdapterChatManager instance;

    public static AdapterChatManager getInstance() {
        if (instance == null) {
            // The lock is AdapterClient's class object, not this class's, so it contends with any
            // other code synchronizing on AdapterClient.class; the second null check stops two
            // threads that both saw null from constructing twice.
            synchronized (AdapterClient.class) {
                if (instance == null) {
                    instance = new AdapterChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every construction registers another pair of SDK listeners, so an instance made with new
     * beside the getInstance one causes each SDK event to be bridged once per instance.
     */
    public AdapterChatManager() {
        initConversationListener();
        initMessageListener();
    }

    //region 会话
    private List<AdapterConversation> convertTIMConversationToAdapterConversation(List<V2TIMConversation> originList) {
        // Wraps each SDK conversation, in source order, into a new list; an empty input gives an
        // empty list.
        List<AdapterConversation> adapterConversationList = new ArrayList<>();
        for (V2TIMConversation timConversation : originList) {
            AdapterConversation adapterConversation = new AdapterConversation(timConversation);
            adapterConversationList.add(adapterConversation);
        }
        return adapterConversationList;
    }

    private void initConversationListener() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                // Iterates a pruned snapshot and converts the SDK list afresh for each listener,
                // so each listener gets its own list and wrappers.
                for (AdapterConversationListener adapterConversationListener : getConversationEventListenerList()) {
                    adapterConversationListener.onConversationChanged(convertTIMConversationToAdapterConversation(conversationList));
                }
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                for (AdapterConversationListener adapterConversationListener : getConversationEventListenerList()) {
                    adapterConversationListener.onNewConversation(convertTIMConversationToAdapterConversation(conversationList));
                }
            }

            // The total unread count change is received but not forwarded; getUnreadMessageCount
            // is the way to read it.
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            }
        });
    }

    private List<AdapterConversationListener> getConversationEventListenerList() {
        List<AdapterConversationListener> adapterConversationListeners = new ArrayList<>();
        // iterator.remove drops cleared references during the walk without a
        // ConcurrentModificationException; the returned list holds strong references, so no
        // listener is collected mid-dispatch.
        ListIterator<SoftReference<AdapterConversationListener>> iterator = conversationEventListenerList.listIterator();
        while (iterator.hasNext()) {
            SoftReference<AdapterConversationListener> next = iterator.next();
            AdapterConversationListener adapterConversationListener = next.get();
            if (adapterConversationListener == null) {
                iterator.remove();
                continue;
            }
            adapterConversationListeners.add(adapterConversationListener);
        }
        return adapterConversationListeners;
    }

    public void addConversationEventListener(AdapterConversationListener adapterConversationListener) {
        // A null listener is ignored rather than stored.
        if (adapterConversationListener == null) {
            return;
        }
        // 检测重复
        for (SoftReference<AdapterConversationListener> softReference : conversationEventListenerList) {
            // Duplicates are found by identity, not equals, so two equal but distinct listener
            // objects are both registered.
            if (softReference.get() == adapterConversationListener) {
                return;
            }
        }
        // Appending keeps dispatch in registration order.
        conversationEventListenerList.add(new SoftReference<>(adapterConversationListener));
    }

    public void removeConversationEventListener(AdapterConversationListener adapterConversationListener) {
        if (adapterConversationListener == null) {
            return;
        }
        for (SoftReference<AdapterConversationListener> softReference : conversationEventListenerList) {
            if (softReference.get() == adapterConversationListener) {
                // Only the first match is removed; the break is needed because continuing the
                // for-each after remove would throw ConcurrentModificationException.
                conversationEventListenerList.remove(softReference);
                break;
            }
        }

    }

    /**
     * 获取会话未读数量
     *
     * @param callback
     * @return
     */
    public int getUnreadMessageCount(AdapterValueCallback<Long> callback) {

        // The count arrives asynchronously; callback is invoked without a null check in both
        // branches, so it must be non-null.
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(Long totalUnreadCount) {
                callback.onSuccess(totalUnreadCount);
            }
        });
        // Always returns 0 whatever the SDK reports; the real count comes only through
        // callback.onSuccess.
        return 0;
    }

    /**
     * 删除某个会话
     *
     * @param conversationId   会话ID
     * @param isClearTotalChat 是否连同聊天记录一起删除
     * @param callBack         回调
     */
    public void deleteConversation(String conversationId, boolean isClearTotalChat, final AdapterCallBack callBack) {
        String correctId = conversationId;
        // Adds the prefix only when c2c_ appears nowhere in the ID: alice becomes c2c_alice, while
        // c2c_alice and x_c2c_y stay as given; a null conversationId throws NullPointerException
        // here.
        if (!conversationId.contains("c2c_")) {
            correctId = "c2c_" + conversationId;
        }

        // true deletes through deleteConversation; false goes through deleteConversationList with
        // its clear-messages flag set to false, keeping the local history.
        if (isClearTotalChat) {
            V2TIMManager.getConversationManager().deleteConversation(correctId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                }
            });
        } else {
            List<String> conversationIDList = new ArrayList<>();
            conversationIDList.add(correctId);

            // Per-conversation results in the returned list are not inspected; success is reported
            // as soon as the batch call itself succeeds.
            V2TIMManager.getConversationManager().deleteConversationList(conversationIDList, false, new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                @Override
                public void onSuccess(List<V2TIMConversationOperationResult> v2TIMConversationOperationResults) {
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                }
            });
        }

    }

    /**
     * 获取会话
     *
     * @param id
     * @param callback
     */
    public void getConversation(String id, AdapterValueCallback<AdapterConversation> callback) {
        // Prefixes unconditionally, unlike deleteConversation, so callers must pass the bare user
        // ID: alice yields c2c_alice, but c2c_alice would yield c2c_c2c_alice.
        String conversationID = "c2c_" + id;
        V2TIMManager.getConversationManager().getConversation(conversationID, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                // callback must be non-null; neither branch checks it.
                callback.onSuccess(new AdapterConversation(v2TIMConversation));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
    //endregion


    //region 消息


    /**
     * 发送消息
     *
     * @param adapterMessage 消息
     * @param id             接收方ID
     * @param callback       回调消息
     */
    public void sendMessage(AdapterMessage adapterMessage, String id, AdapterValueCallback<AdapterMessage> callback) {
        String userID = id;
        String groupID = null;
        // Sends the SDK message that the adapter wraps; the result comes back as a new
        // AdapterMessage wrapper rather than the caller's object.
        V2TIMMessage v2TIMMessage = adapterMessage.getSDKMsg();
        // groupID is null, so id is the only recipient; the literal 1 is passed as the priority
        // argument and false as the online-only flag, with no offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userID, groupID, 1, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (callback != null) {
                    callback.onSuccess(new AdapterMessage(v2TIMMessage));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            // Upload progress is discarded; callers see only the final success or error.
            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 将消息保存到本地
     *
     * @param adapterMessage 消息
     * @param receiver       接收方
     * @param sender         发送方
     * @param callback       回调
     */
    public void saveMessage(AdapterMessage adapterMessage, String receiver, String sender, AdapterValueCallback<AdapterMessage> callback) {
        V2TIMMessage v2TIMMessage = adapterMessage.getSDKMsg();
        // Inserts into local storage as a one-to-one message between sender and receiver without
        // sending anything over the network.
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage,receiver, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (callback != null) {
                    callback.onSuccess(new AdapterMessage(v2TIMMessage));
                }
                // After the callback, every live message listener gets onMessageSend with its own
                // wrapper, so a locally saved message is announced like an outgoing one; the error
                // path notifies no listener.
                List<AdapterMessageListener> messageListenerList = getMessageListenerList();
                for (AdapterMessageListener adapterMessageListener : messageListenerList) {
                    adapterMessageListener.onMessageSend(new AdapterMessage(v2TIMMessage));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * 更新消息内容
     *
     * @param adapterMessage
     * @param callback       回调
     */
    public void updateMessage(AdapterMessage adapterMessage, AdapterValueCallback<AdapterMessage> callback) {
        V2TIMMessage v2TIMMessage = adapterMessage.getSDKMsg();
        V2TIMManager.getMessageManager().modifyMessage(v2TIMMessage, new V2TIMCompleteCallback<V2TIMMessage>() {
            @Override
            public void onComplete(int code, String desc, V2TIMMessage v2TIMMessage) {
                if (callback != null) {
                    // modifyMessage reports both outcomes through one method; code 0 is treated as
                    // success and any other code goes to onError, discarding the message passed
                    // with it.
                    if (code != 0) {
                        callback.onError(code, desc);
                    } else {
                        callback.onSuccess(new AdapterMessage(v2TIMMessage));
                    }
                }
            }
        });
    }

    public void deleteMsg(AdapterMessage adapterMessage, AdapterCallBack callBack) {
        List<V2TIMMessage> msgs = new ArrayList<>();
        // Wraps the single message in a list for the batch delete API; callBack may be null.
        msgs.add(adapterMessage.getSDKMsg());
        V2TIMManager.getMessageManager().deleteMessages(msgs, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    private List<AdapterMessageListener> getMessageListenerList() {
        List<AdapterMessageListener> adapterMessageListeners = new ArrayList<>();
        // Same pruning and strong-reference snapshot as getConversationEventListenerList.
        ListIterator<SoftReference<AdapterMessageListener>> iterator = messageListenerList.listIterator();
        while (iterator.hasNext()) {
            SoftReference<AdapterMessageListener> next = iterator.next();
            AdapterMessageListener adapterConversationListener = next.get();
            if (adapterConversationListener == null) {
                iterator.remove();
                continue;
            }
            adapterMessageListeners.add(adapterConversationListener);
        }
        return adapterMessageListeners;
    }

    private void initMessageListener() {
        // Only new and revoked messages are handled here, so onMessageDelivered, onMessageRead,
        // onMessageRecalled and onMessageChanged are not called from this class.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {

            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                List<AdapterMessageListener> messageListenerList = getMessageListenerList();
                for (AdapterMessageListener adapterMessageListener : messageListenerList) {
                    // A fresh wrapper and one-element list are built for each listener, so
                    // listeners cannot affect each other's copies.
                    List<AdapterMessage> msgList = new ArrayList<>();
                    AdapterMessage adapterMessage = new AdapterMessage(msg);
                    msgList.add(adapterMessage);
                    // Messages of type CMD go only to onCmdMessageReceived; all others go to
                    // onMessageReceived.
                    if (adapterMessage.getType() == AdapterMessage.Type.CMD) {
                        adapterMessageListener.onCmdMessageReceived(msgList);
                    } else {
                        adapterMessageListener.onMessageReceived(msgList);
                    }
                }
            }

            @Override
            public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
                List<String> msgIdList = new ArrayList<>();
                msgIdList.add(msgID);
                // The revoked message is looked up by ID and then deleted from local storage;
                // adapter listeners are not told, and failures at either step are ignored.
                V2TIMManager.getMessageManager().findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessageList) {
                        // 删除被撤回的原消息
                        V2TIMManager.getMessageManager().deleteMessages(v2TIMMessageList, new V2TIMCallback() {

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(int code, String desc) {

                            }
                        });

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });

            }
        });
    }

    public void addMessageListener(AdapterMessageListener adapterMessageListener) {
        if (messageListenerList == null) {
            return;
        }

        for (SoftReference<AdapterMessageListener> listenerSoftReference : messageListenerList) {
            // Identity check skips a listener already registered; a cleared reference returns null
            // and never matches a non-null listener.
            if (adapterMessageListener == listenerSoftReference.get()) {
                return;
            }
        }
        // Appended, so dispatch follows registration order.
        messageListenerList.add(new SoftReference<>(adapterMessageListener));
    }

    public void removeMessageListener(AdapterMessageListener adapterMessageListener) {
        if (adapterMessageListener == null) {
            return;
        }

        for (SoftReference<AdapterMessageListener> listenerSoftReference : messageListenerList) {
            if (adapterMessageListener == listenerSoftReference.get()) {
                // Removes the first match and breaks before the for-each would resume over the
                // modified list.
                messageListenerList.remove(listenerSoftReference);
                break;
            }
        }
    }

    //endregion

}
