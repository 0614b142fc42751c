package app.chat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ClubUtils;
import app.util.TextLengthUtils;

import com.daltelix.AdapterCallBack;
import com.daltelix.AdapterMessageListener;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterConversation;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.chat.AdapterOptions;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallEndReason;
import com.daltelix.easecallkit.base.EaseCallKitConfig;
import com.daltelix.easecallkit.base.EaseCallKitListener;
import com.daltelix.easecallkit.base.EaseCallKitTokenCallback;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.base.EaseGetUserAccountCallback;
import com.daltelix.easecallkit.base.EaseUserAccount;
import com.daltelix.util.AdapterLog;
import com.daltelix.wrapper.AdapterConversationListener;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.entiy.club.AgoraData;
import com.norviza.clubprogram.entiy.club.BackupMsgData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.GameCallActivity;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;

import app.api.ApiClient;
import app.api2.ApiService;
import org.greenrobot.eventbus.EventBus;
import app.chat.cache.ChatCache;
import app.chat.message.AppConfig;
import app.chat.message.ChatMessages;
import app.chatstore.ChatDao;
import event.CallBusyEvent;
import event.CallEndEvent;
import event.CallTokenEvent;
import app.event.ConversationsChangedEvent;
import app.glide.StorageConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHelper {

    private Map<String, MemberData> members;
    protected AdapterMessageListener messageListener = null;
    private ChatDataProxy storage = null;
    private boolean soundEnabled = false;
    private boolean vibrateEnabled = false;
    private boolean notifyEnabled = false;
    private List<Object> pendingObjects;
    /**
     * application context
     */
    private Context context;
    private ChatManager chatSdk;
    protected Handler mainHandler;
    Queue<String> pendingGroupInvites = new ConcurrentLinkedQueue<>();
    private boolean ready;
    private HashMap<String, String> remarks;
    private List<LocalConversationBean> conversations = null;
    private int unreadTotal = 0;
    private String currentUserId;
    private EaseCallKitListener callKitListener;
    private LocalBroadcastManager broadcastManager;

    private ChatHelper() {

    }

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    private static ChatHelper instance;

    private void requestVoiceToken(String channelName, EaseCallKitTokenCallback callback, String acceptUser, String roomId, int groupId, long inviteId) {
        UserInfo userInfo2 = MyApplication.getInstance().getUserInfo();
        ApiClient.getRetrofit().create(ApiService.class).getVoiceToken(userInfo2.getUserId(), userInfo2.getToken(), channelName, acceptUser, roomId, groupId, inviteId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<AgoraData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<AgoraData> agoraDataBaseData) {
                        if (agoraDataBaseData.getCode() == 1) {
                            AgoraData data = agoraDataBaseData.getData();
                            if (data != null) {
                                int uid = Integer.parseInt(data.getUid());
                                callback.onSetToken(data.getToken(), uid, data.getChannelName());
                            } else
                                callback.onGetTokenError(1, "呼叫失败");
                            int userAccost = data != null ? data.getUserAccost() : 0;
                            if (userAccost == 1) {
                                UserData userData = MyApplication.getInstance().getUserData();
                                userData.setTodayRemainAccostCount(userData.getTodayRemainAccostCount() - 1);
                                MyApplication.getInstance().updateUserData(userData);
                                EventBus.getDefault().post(new CallTokenEvent(1, acceptUser));
                            }
                        } else
                            callback.onGetTokenError(1, agoraDataBaseData.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onGetTokenError(1, "呼叫失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private AdapterOptions buildOptions(Context context) {
        AdapterOptions options = new AdapterOptions();
        options.setAppKey(StorageConfig.sdkAppId);
        return options;
    }

    private boolean shouldCountUnread(String id) {
        return !id.contains("system") && !"3".equals(id);
    }

    private void unregisterMessageListener() {
        if (messageListener != null) {
            AdapterClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
        messageListener = null;
    }

    private void uploadCallRecord(String hostUserId, int type) {
        ApiClient.getRetrofit().create(ApiService.class).uploadCallNoAnswer(hostUserId, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData baseData) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initCallKit(Context context) {
        EaseCallKitConfig easeCallKitConfig = new EaseCallKitConfig();
        easeCallKitConfig.setCallTimeOut(60 * 1000);
        easeCallKitConfig.setAgoraAppId("YOUR_AGORA_APP_ID");
        easeCallKitConfig.setEnableRTCToken(true);

        EaseCallKit.getInstance().init(context, easeCallKitConfig);
        EaseCallKit.getInstance().registerVoiceCallClass(VoiceCallActivity.class);
        EaseCallKit.getInstance().registerVideoCallClass(VideoCallActivity.class);
        EaseCallKit.getInstance().registerGameCallClass(GameCallActivity.class);

        initCallKitListener();
    }

    private void postLogoutEvent() {
        EventBus.getDefault().post(new CallEndEvent(true));
    }

    private String getMessagePreview(AdapterMessage message) {
        String digest = "";
        String type = message.getStringAttribute("message_type", "text");
        JSONObject json = null;
        try {
            json = new JSONObject(message.getStringAttribute("message_content", ""));
        } catch (JSONException e) {
        }
        if (message.getType() == AdapterMessage.Type.TXT) {
            if ("text".equals(type)) {
                try {
                    digest = json == null ? "" : json.getString("text");
                } catch (JSONException e) {
                }

            } else if ("image".equals(type)) {
                digest = "[图片]";
            } else if ("video".equals(type)) {
                digest = "[视频]";
            } else if ("skill".equals(type)) {
                String skillType = null;
                try {
                    skillType = json == null ? null : json.getString("skill_type");
                } catch (JSONException e) {
                }
                if ("interaction_dice".equals(skillType)) {
                    digest = "[骰子]";
                } else if ("finger_guess".equals(skillType)) {
                    digest = "[猜拳]";
                }
            } else if ("gift".equals(type)) {
                digest = "[礼物]";
            } else if ("custom_tip".equals(type) || "luckbox_result".equals(type) || "call_invite".equals(type)) {
                digest = "[系统提示]";
            } else {
                digest = "未识别消息";
            }
        } else if (message.getType() == AdapterMessage.Type.VOICE) {
            digest = "[语音消息]";
        }
        return digest;
    }

    private String getMessageUserInfo(AdapterMessage message) {
        return message.getStringAttribute("message_userinfo", "");
    }

    private void requestVideoToken(String channelName, EaseCallKitTokenCallback callback, String acceptUser, String roomId, int groupId) {
        ApiClient.getRetrofit().create(ApiService.class).getVideoToken(channelName, acceptUser, roomId, groupId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<AgoraData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<AgoraData> agoraDataBaseData) {
                        if (agoraDataBaseData.getCode() == 1) {
                            AgoraData data = agoraDataBaseData.getData();
                            if (data != null) {
                                int uid = Integer.parseInt(data.getUid());
                                callback.onSetToken(data.getToken(), uid, data.getChannelName());
                            } else
                                callback.onGetTokenError(1, "呼叫失败");
                        } else
                            callback.onGetTokenError(1, agoraDataBaseData.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onGetTokenError(1, "呼叫失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    public boolean hasConversation(String conversationId) {
        for (LocalConversationBean bean : getConversations()) {
            if (bean.getConversationId().equals(conversationId.replace("co.user.", ""))) {
                return true;
            }
        }
        return false;
    }

    public void init(Context context) {
        storage = new ChatDataProxy(context);
        AdapterOptions options2 = buildOptions(context);
        if (ChatManager.getInstance().init(context, options2)) {
            this.context = context;
            AdapterClient.getInstance().setDebugMode(false);
            chatSdk = ChatManager.getInstance();
            registerMessageFilter();
            AppConfig.init(context);
            initCallKit(context);
            initState();
            broadcastManager = LocalBroadcastManager.getInstance(this.context);
        }
    }

    public void registerConversationListener() {
        AdapterClient.getInstance().chatManager().addConversationEventListener(new AdapterConversationListener() {
            @Override
            public void onTotalUnreadMessageCountChanged(long count) {

            }

            @Override
            public void onConversationChanged(List<AdapterConversation> list) {
                for (AdapterConversation conversation : list) {
                    if (conversation.getLastMessage() != null) {
                        if (!"cmd".equals(conversation.getLastMessage().getStringAttribute("message_type", "text"))) {
                            LocalConversationBean localConversationBean = new LocalConversationBean();
                            localConversationBean.setMsgShow(getMessagePreview(conversation.getLastMessage()));
                            localConversationBean.setUserInfo(getMessageUserInfo(conversation.getLastMessage()));
                            localConversationBean.setUnreadCount(conversation.getUnreadMsgCount());
                            localConversationBean.setLastUpdateTime(conversation.getLastMessage().getMsgTime());
                            localConversationBean.setConversationId(conversation.conversationId());
                            updateConversation(localConversationBean);
                        }
                    }
                }
            }

            @Override
            public void onNewConversation(List<AdapterConversation> list) {
                for (AdapterConversation conversation : list) {
                    if (conversation.getLastMessage() != null) {

                        if (!"cmd".equals(conversation.getLastMessage().getStringAttribute("message_type", "text"))) {
                            LocalConversationBean localConversationBean = new LocalConversationBean();
                            localConversationBean.setMsgShow(getMessagePreview(conversation.getLastMessage()));
                            localConversationBean.setUserInfo(getMessageUserInfo(conversation.getLastMessage()));
                            localConversationBean.setUnreadCount(conversation.getUnreadMsgCount());
                            localConversationBean.setLastUpdateTime(conversation.getLastMessage().getMsgTime());
                            localConversationBean.setConversationId(conversation.conversationId());
                            updateConversation(localConversationBean);
                        }

                    }
                }
            }
        });
    }

    public void initHandler(Looper looper) {
        mainHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                String inviter = (String) msg.obj;
                Toast.makeText(context, inviter, Toast.LENGTH_LONG).show();
            }
        };
        while (!pendingGroupInvites.isEmpty()) {
            String groupId = pendingGroupInvites.remove();
            handleGroupInvite(groupId);
        }
    }

    public void logout(final AdapterCallBack callback) {
        postLogoutEvent();
        if (callback == null) {
            resetState();
        }
        AdapterClient.getInstance().logout(new AdapterCallBack() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    resetState();
                    callback.onSuccess();
                }
                conversations = null;
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(final int error, final String message) {
                if (callback != null) {
                    resetState();
                    callback.onError(error, message);
                }
            }
        });
    }

    public void attachActivity(Activity activity) {
        chatSdk.addActivity(activity);
    }

    public void detachActivity(Activity activity) {
        chatSdk.removeActivity(activity);
    }

    protected void registerMessageListener() {
        messageListener = new AdapterMessageListener() {

            @Override
            public void onMessageReceived(List<AdapterMessage> messages) {
                for (AdapterMessage message : messages) {
                    AdapterLog.d("DemoHelper", "onMessageReceived id : " + message.getMsgId());
                    getMessageManager().onNewMessage(message);
                }
            }

            @Override
            public void onCmdMessageReceived(List<AdapterMessage> messages) {

            }

            @Override
            public void onMessageRead(List<AdapterMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<AdapterMessage> message) {
            }

            @Override
            public void onMessageRecalled(List<AdapterMessage> messages) {
                for (AdapterMessage msg : messages) {

                }
            }

            @Override
            public void onMessageChanged(AdapterMessage message, Object change) {
                AdapterLog.d("DemoHelper", "change:");
                AdapterLog.d("DemoHelper", "change:" + change);
            }

            @Override
            public void onMessageSend(AdapterMessage message) {

            }
        };

        AdapterClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    synchronized void resetState() {
        // Logout puts speaker, vibration and message tone back to their default, on.
        soundEnabled = true;
        storage.setSpeakerOn(soundEnabled);
        storage.setVibrateOn(soundEnabled);
        storage.setPlayToneOn(soundEnabled);
        vibrateEnabled = false;
        notifyEnabled = false;
        ready = false;
        setMembers(null);
        if (remarks != null) {
            remarks.clear();
            remarks = null;
        }
        ChatDao.getInstance().reset();
        MyApplication.getInstance().logout();
    }

    public void setRemarks(HashMap<String, String> remarks) {
        this.remarks = remarks;
        storage.saveStringSettings(remarks);
    }

    public void updateMember(MemberData member) {
        if (MyApplication.getInstance().isLoggedIn() && members == null) {
            members = storage.getMembers();
        }
        if (members == null) {
            members = new Hashtable<String, MemberData>();
        }
        if (members.containsKey(member.getUserId())) {
            MemberData buddy = members.get(member.getUserId());
            if (member.getIntimacy() <= buddy.getIntimacy()) {
                member.setIntimacy(buddy.getIntimacy());
            }
        }
        members.put(member.getUserId(), member);
        storage.saveMember(member);
    }

    public void updateMemberAvatarFrame(MemberData member, String avatarFrame) {
        if (MyApplication.getInstance().isLoggedIn() && members == null) {
            members = storage.getMembers();
        }
        if (members == null) {
            members = new Hashtable<String, MemberData>();
        }
        if (members.containsKey(member.getUserId())) {
            MemberData buddy = members.get(member.getUserId());
            if (member.getIntimacy() <= buddy.getIntimacy()) {
                member.setIntimacy(buddy.getIntimacy());
            }
        }
        member.setAvatarFrame(avatarFrame);
        members.put(member.getUserId(), member);
        storage.saveMemberNote(member, avatarFrame);
    }

    public void setRemark(String userId, String remark) {
        if (!MyApplication.getInstance().isLoggedIn()) {
            return;
        }
        if (remarks == null) {
            getRemarks();
        }
        userId = userId.replace("co.user.", "");
        if (remarks != null) {
            remarks.put(userId, remark);
        }
        storage.saveSetting(userId, remark);
    }

    public void setMembers(Map<String, MemberData> newMembers) {
        if (newMembers == null) {
            if (members != null) {
                members.clear();
                members = null;
            }
            return;
        }
        members = newMembers;
    }

    public void setUserId(String conversion) {
        currentUserId = conversion;
        storage.setCachedString(conversion);
    }

    protected void registerMessageFilter() {
        chatSdk.setMessageFilter(new ChatManager.MessageFilter() {

            @Override
            public boolean shouldPlaySound(AdapterMessage message) {
                return false;
            }

            @Override
            public boolean shouldVibrate(AdapterMessage message) {
                return storage.isVibrateOn();
            }

            @Override
            public boolean shouldNotify(AdapterMessage message) {
                return storage.isPlayToneOn();
            }
        });

        chatSdk.getCache().setNotificationIntentProvider(new ChatCache.NotificationIntentProvider() {
            @Override
            public Intent getLaunchIntent(AdapterMessage message) {
                Intent intent = new Intent(context, MainActivity.class);
                if (ClubUtils.isNormalChat(message))
                    intent.putExtra("remote_action", 1).putExtra("userId", message.getFrom());
                else if (ClubUtils.isInteractiveSystem(message)) {
                    intent.putExtra("remote_action", 2);
                } else if (ClubUtils.isAdminMessage(message)) {
                    intent.putExtra("remote_action", 3);
                }
                return intent;
            }

            @Override
            public int getSmallIcon(AdapterMessage message) {
                return 0;
            }
        });
    }

    protected void initState() {
        pendingObjects = new ArrayList<>();
        vibrateEnabled = storage.isDisabledIds();
        notifyEnabled = storage.isDisabledGroups();
        unregisterMessageListener();
        registerMessageListener();
    }

    void handleGroupInvite(String groupId) {

        String inviter = "receive invitation to join the group：" + groupId;
        if (mainHandler != null) {
            Message msg = Message.obtain(mainHandler, 0, groupId);
            mainHandler.sendMessage(msg);
        } else {
            pendingGroupInvites.add(groupId);
        }
    }

    public synchronized void updateIntimacy(String userId, int intimacy) {

        if (MyApplication.getInstance().isLoggedIn() && members == null) {
            members = storage.getMembers();
        }
        if (members == null) {
            members = new Hashtable<String, MemberData>();
        }
        MemberData member;
        if (members.containsKey(userId)) {
            member = members.get(userId);
            if (member.getIntimacy() <= intimacy) {
                member.setIntimacy(intimacy);
            } else
                return;
        } else {
            member = new MemberData(userId, null, null, 0, 0, 0, intimacy);
        }
        members.put(userId, member);
        updateMember(member);
    }

    public void updateConversation(LocalConversationBean conversationBean) {
        if (conversations != null) {
            boolean exists = false;
            for (LocalConversationBean bean : conversations) {
                if (bean.getConversationId().equals(conversationBean.getConversationId().replace("co.user.", ""))) {
                    exists = true;
                    if (shouldCountUnread(bean.getConversationId())) {
                        unreadTotal -= bean.getUnreadCount();
                        unreadTotal += conversationBean.getUnreadCount();
                    }
                    bean.setUserInfo(conversationBean.getUserInfo());
                    bean.setLastUpdateTime(conversationBean.getLastUpdateTime());
                    bean.setMsgShow(conversationBean.getMsgShow());
                    bean.setTop(conversationBean.isTop());
                    bean.setUnreadCount(conversationBean.getUnreadCount());

                    break;
                }
            }
            if (!exists) {
                conversationBean.setConversationId(conversationBean.getConversationId().replace("co.user.", ""));
                conversations.add(conversationBean);
                if (shouldCountUnread(conversationBean.getConversationId())) {
                    unreadTotal += conversationBean.getUnreadCount();
                }
            }
        }
        EventBus.getDefault().post(new ConversationsChangedEvent());
        storage.saveConversation(conversationBean);
    }

    public void initCallKitListener() {
        callKitListener = new EaseCallKitListener() {

            @Override
            public void onGenerateVoiceToken(String userId, String channelName, String appKey, String acceptUser, String roomId, EaseCallKitTokenCallback callback, int groupID, long inviteId) {
                AdapterLog.d("DemoHelper", "onGenerateToken userId:" + userId + " channelName:" + channelName + " appKey:" + appKey);
                requestVoiceToken(channelName, callback, acceptUser, roomId, groupID, inviteId);
            }

            @Override
            public void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime) {
                AdapterLog.d("DemoHelper", "onEndCallWithReason" + (callType != null ? callType.name() : " callType is null ") + " reason:" + reason + " time:" + callTime);
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String str = formatter.format(callTime);
            }

            /**
             * Requests the RTC token for a video call.
             */
            @Override
            public void onGenerateVideoToken(String channelName, String token, String appKey, EaseCallKitTokenCallback callback, int groupID) {
                requestVideoToken(channelName, callback, token, appKey, groupID);
            }

            /**
             * Called when a remote user joins the channel.
             */
            @Override
            public void onRemoteUserJoinChannel(String channelName, String userId, int userAccount, EaseGetUserAccountCallback callback) {
                EaseUserAccount account = new EaseUserAccount(userAccount, userId);
                List<EaseUserAccount> list = new ArrayList<>();
                list.add(account);
                callback.onUserAccount(list);
            }

            @Override
            public void onInViteCallMessageSent() {
            }

            @Override
            public void onInviteUsers(Context context, String[] users, JSONObject ext) {
            }

            @Override
            public void onCallError(EaseCallKit.EaseCallError error, int errorCode, String desc) {
                AdapterLog.d("DemoHelper", "onCallError errorCode:" + errorCode + " description:" + desc);
            }

            @Override
            public void onReceivedCall(EaseCallType callType, String receivedUserID, JSONObject extension) {
                AdapterLog.d("DemoHelper", "onRecivedCall" + callType.name() + " fromUserId:" + receivedUserID);
            }

            @Override
            public void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime, boolean isComingCall, int monitorType, String sendMsgConversationId, long timerDuration) {
                if (!TextLengthUtils.isEmptyOrNull(sendMsgConversationId) && !TextLengthUtils.isEmptyOrNull(sendMsgConversationId.replace("co.user.", ""))) {


                    int sex = MyApplication.getInstance().getUserInfo().getSex();
                    if (sex == 1 && !isComingCall && callTime <= 0 && timerDuration >= 5000) {
                        if (!TextLengthUtils.isEmptyOrNull(sendMsgConversationId)) {
                            String hostUserId = sendMsgConversationId.replace("co.user.", "");
                            uploadCallRecord(hostUserId, monitorType);
                        }
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String str = formatter.format(callTime);
                    String time = "通话时长 " + str;

                    switch (reason) {
                        case EaseCallEndReasonHangup: {
                            time = "通话时长 " + str;
                            break;
                        }
                        case EaseCallEndReasonBusy: {
                            time = "对方正忙碌";
                            if (!isComingCall) {
                                CallBusyEvent event = new CallBusyEvent();
                                event.setConversationId(sendMsgConversationId);
                                EventBus.getDefault().post(event);
                            }
                            break;
                        }
                        case EaseCallEndReasonRefuse: {
                            time = "对方已拒绝";
                            break;
                        }
                        case EaseCallEndReasonRemoteCancel: {
                            time = "对方已取消";
                            break;
                        }
                        case EaseCallEndReasonRemoteNoResponse: {
                            time = "对方未接听";
                            break;
                        }
                        case EaseCallEndReasonHandleOnOtherDevice: {
                            time = "已在其他设备接听";
                            break;
                        }
                        default: {
                            time = "已取消";
                            break;
                        }
                    }
                    if (monitorType == 2 && callTime == 0)
                        return;
                    AdapterMessage message = ChatMessages.createCallInviteMessage(sendMsgConversationId, callType == EaseCallType.SINGLE_VIDEO_CALL ? 1 : 0, time, null);
                    if (!isComingCall)
                        ChatMessages.saveMessage(message, sendMsgConversationId, MyApplication.getInstance().getUserInfo().getUserId(), null);
                    else
                        ChatMessages.saveMessage(message, MyApplication.getInstance().getUserInfo().getUserId(), sendMsgConversationId, null);


                }


            }

        };

        EaseCallKit.getInstance().setCallKitListener(callKitListener);
    }


    public void removeMember(String memberId) {
        for (Iterator<String> it = getMembers().keySet().iterator(); it.hasNext(); ) {
            String userId = it.next();
            if (memberId.equals(userId)) {
                it.remove();
            }
        }
        storage.deleteChat(memberId);
    }

    public void removeConversation(String conversionId) {
        if (conversations != null) {
            for (LocalConversationBean conversation : conversations) {
                if (conversation.getConversationId().equals(conversionId.replace("co.user.", ""))) {
                    if (shouldCountUnread(conversation.getConversationId())) {
                        unreadTotal -= conversation.getUnreadCount();
                    }
                    conversations.remove(conversation);
                    break;
                }
            }
        }
        EventBus.getDefault().post(new ConversationsChangedEvent());
        storage.clearChat(conversionId);
    }

    public void removeRemark(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (remarks == null) {
            return;
        }
        userId = userId.replace("co.user.", "");
        remarks.remove(userId);
        storage.muteChat(userId);
    }

    public List<LocalConversationBean> getConversations() {
        if (conversations == null) {
            conversations = storage.getConversations();
            unreadTotal = 0;
            for (LocalConversationBean conversation : conversations) {
                if (shouldCountUnread(conversation.getConversationId())) {
                    unreadTotal += conversation.getUnreadCount();
                }
            }
        }

        return conversations;
    }

    public HashMap<String, String> getRemarks() {
        if (MyApplication.getInstance().isLoggedIn() && remarks == null) {
            remarks = storage.getStringSettings();
        }
        return remarks == null ? new HashMap<String, String>() : remarks;
    }

    public List<BackupMsgData> getBackupMessages() {
        return storage.getBackupMessages();
    }

    public Map<String, MemberData> getMembers() {
        if (MyApplication.getInstance().isLoggedIn() && members == null) {
            members = storage.getMembers();
        }
        return members == null ? new Hashtable<String, MemberData>() : members;
    }

    public ChatCache getMessageManager() {
        return chatSdk.getCache();
    }

    public String getStoredName(String conversion) {
        return (storage.getConfigValue(conversion));
    }

    public String getRemark(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (remarks == null) {
            getRemarks();
        }
        userId = userId.replace("co.user.", "");
        if ((remarks != null && remarks.containsKey(userId)
                && !TextLengthUtils.isEmptyOrNull(remarks.get(userId)))) {
            return remarks.get(userId);
        }
        return null;
    }

    public int getUnreadCount() {
        return unreadTotal;
    }

}
