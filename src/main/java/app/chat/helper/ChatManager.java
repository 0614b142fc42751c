/*
 * Keeps one process-wide hub for the chat SDK: init sets up the AdapterClient, a ChatCache and a
 * single message listener, and from then on every received message passes through handleMessage.
 * That handler first records or refreshes the sender in ChatHelper, then reacts to a text
 * message's "action" attribute by changing the user data held by MyApplication, saving reasons or
 * counters with SharedPrefsUtils, deleting SDK messages and posting EventBus events, and finally
 * deletes or counts messages by their "message_type". It also keeps an ordered activity list and a
 * MessageFilter that allows everything by default.
 */
package app.chat.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import app.chat.message.ChatMessages;
import app.util.ClubUtils;
import app.util.SharedPrefsUtils;

import com.google.gson.Gson;
import com.daltelix.AdapterMessageListener;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.chat.AdapterOptions;
import com.daltelix.exceptions.AdapterException;
import com.daltelix.util.AdapterLog;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.chat.cache.ChatCache;

import event.AuditResultEvent;
import event.CallMuteEvent;
import event.FaceStatusEvent;
import event.CloseCallEvent;
import event.InteractUnreadEvent;
import event.PayEvent;
import event.PubReplyEvent;
import event.PurchaseSuccessEvent;
import event.RedPointUpdateEvent;
import event.ShowCallAlertEvent;
import event.SysConfigUpdateEvent;
import event.VoiceReplyEvent;
import event.VoiceStatusEvent;
import event.WordReplyEvent;

/**
 * 聊天全局管理类
 */
final public class ChatManager {
    private static final String TAG = "c";
    private static ChatManager instance;

    private android.content.Context appContext = null;
    /**
     * Set only after a full successful init; it stays false after an early return, so a later init
     * call tries again.
     */
    private boolean initialized = false;
    private ChatCache cache = null;
    private boolean connected = false;
    private AdapterMessageListener messageListener;
    private List<Activity> activities = new ArrayList();

    private MessageFilter messageFilter;

    private ChatManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two managers.
     */
    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    private void handleMessage(AdapterMessage message) {
        try {
            // Member keys are bare ids, so the "co.user." prefix is stripped; for example
            // "co.user.123" becomes "123". Later calls such as deleteConversation and removeRemark
            // still use the full getFrom value.
            String friendUId = message.getFrom().replace("co.user.", "");
            // A sender counts as known when it is stored with a non-empty nickname, or when its id
            // contains "system"; known senders only get their intimacy refreshed.
            if (((ChatHelper.getInstance().getMembers().get(friendUId) != null && !TextUtils.isEmpty(ChatHelper.getInstance().getMembers().get(friendUId).getNickname())) || friendUId.contains("system"))) {
                //更新好友亲密度
                ChatHelper.getInstance().updateIntimacy(friendUId, ClubUtils.parseFloorInt(message.getStringAttribute("intimacy")));
            } else {
                // This return leaves handleMessage itself, so an outgoing message from an unknown
                // peer also skips the action and message_type handling below.
                if(message.direct() != AdapterMessage.Direct.RECEIVE){
                    //接收到自己消息会回调，接收方消息才记录
                    return;
                }
                String value = message.getStringAttribute("message_userinfo");
                // Builds the member from the sender info carried in the message. A missing
                // attribute, bad JSON or a non-numeric sex, charm level or vip value throws, is
                // caught below and only leaves the member unsaved; the action handling still runs.
                EaseUser easeUser = new Gson().fromJson(value, EaseUser.class);
                MemberData member = new MemberData(friendUId, easeUser.getNickname(), easeUser.getAvatar(), Integer.parseInt(easeUser.getSex()),
                        Integer.parseInt(easeUser.getCharmLevel()), Integer.parseInt(easeUser.getVip()));
                member.setIntimacy(ClubUtils.parseFloorInt(message.getStringAttribute("intimacy")));
                ChatHelper.getInstance().updateMember(member);
            }
        } catch (AdapterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked for every message type; the default "0" means an absent attribute posts nothing.
        if (message.getStringAttribute("update_sys_config", "0").equals("1")) {
            EventBus.getDefault().post(new SysConfigUpdateEvent());
        }
        // Only text messages are dispatched by action; other types go straight to the message_type
        // step.
        if (message.getType() == AdapterMessage.Type.TXT) {
            switch (message.getStringAttribute("action", "")) {
                case "ETM_VideoCheckSuccess":
                case "ETM_SingerApplySuccess":
                case "ETM_SingerApplyDeny":
                case "ETM_SingerUpdateSongDeny":
                case "ETM_VideoCheckDeny":
                case "ETM_VideoAvatarDeny":
                    EventBus.getDefault().post(new AuditResultEvent());
                    break;
                case "ETM_MatchChatOrder":
                    // a woman replied to one of this man's orders (its type: 0 word, 1 pub, 2 voice);
                    // the notice is then removed like ETM_GetVoiceMatch
                    switch (message.getStringAttribute("chat_order_type", "0")) {
                        case "1":
                            EventBus.getDefault().post(new PubReplyEvent());
                            break;
                        case "2":
                            EventBus.getDefault().post(new VoiceReplyEvent());
                            break;
                        // Any other value, including a missing attribute read as "0", posts
                        // WordReplyEvent.
                        default:
                            EventBus.getDefault().post(new WordReplyEvent());
                    }
                // The case above has no break, so after posting its reply event control runs into
                // this block and deletes the message as well.
                case "ETM_GetVoiceMatch": {
                    AdapterClient.getInstance().chatManager().deleteMsg(message, null);
                }
                break;
                case "ETM_CommunityCertificationSuccess": {
                    // 认证社群成功
                    UserData userData = MyApplication.getInstance().getUserData();
                    // Each certification case takes the shared UserData, changes fields in place
                    // and hands it back with setUserData before posting, so event listeners see
                    // the updated state.
                    userData.getUserInfo().setIsCommunityCertification(1);
                    MyApplication.getInstance().setUserData(userData);
                    EventBus.getDefault().post(new FaceStatusEvent(true, ChatMessages.getMessageText(message, "")));
                }
                break;
                case "ETM_CommunityCertificationFail": {
                    // 认证社群失败
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getUserInfo().setIsCommunityCertification(0);
                    userData.getVerifyStatus().setAvatarStatus(3);
                    MyApplication.getInstance().setUserData(userData);
                    // The reason is saved under the current user id followed by "face_reason", so
                    // each account keeps its own last reason; ETM_FaceCertificationFail writes the
                    // same key.
                    SharedPrefsUtils.putString(MyApplication.getInstance().getUserInfo().getUserId() + "face_reason", ChatMessages.getMessageText(message, ""));
                    EventBus.getDefault().post(new FaceStatusEvent(false, ChatMessages.getMessageText(message, "")));
                }
                break;
                case "ETM_FaceCertificationSuccess": {
                    // 认证真人认证通过
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getVerifyStatus().setFaceStatus(2);
                    MyApplication.getInstance().setUserData(userData);
                    EventBus.getDefault().post(new FaceStatusEvent(true, null));
                }
                break;
                case "ETM_FaceCertificationFail": {
                    // 认证真人认证失败
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getVerifyStatus().setFaceStatus(3);
                    // A failed face check also clears the community certification flag that
                    // ETM_CommunityCertificationSuccess sets.
                    userData.getUserInfo().setIsCommunityCertification(0);
                    MyApplication.getInstance().setUserData(userData);
                    SharedPrefsUtils.putString(MyApplication.getInstance().getUserInfo().getUserId() + "face_reason", ChatMessages.getMessageText(message, ""));
                    EventBus.getDefault().post(new FaceStatusEvent(false, ChatMessages.getMessageText(message, "")));
                }
                break;
                case "ETM_VoiceCheckSuccess": {
                    // 语音认证通过
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getVerifyStatus().setVoiceStatus(2);
                    userData.getUserInfo().setIsVoiceOpen(1);
                    userData.getUserInfo().setIsAvmi(1);
                    userData.getUserInfo().setIsVoiceMatchOpen(1);
                    MyApplication.getInstance().setUserData(userData);
                    // Posts the same PayEvent action as ETM_rechargeSuccess, not a
                    // VoiceStatusEvent.
                    EventBus.getDefault().post(new PayEvent("ACTION_PAY_RESULT_BROADCAST_SUCCESS"));
                }
                break;
                case "ETM_rechargeSuccess":
                    EventBus.getDefault().post(new PayEvent("ACTION_PAY_RESULT_BROADCAST_SUCCESS"));
                    break;
                case "ETM_VoiceCheckFail": {
                    // 语音认证失败
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getVerifyStatus().setVoiceStatus(3);
                    userData.getUserInfo().setIsVoiceOpen(0);
                    MyApplication.getInstance().setUserData(userData);
                    // Uses its own "voice_reason" key, so a stored face reason is left untouched.
                    SharedPrefsUtils.putString(MyApplication.getInstance().getUserInfo().getUserId() + "voice_reason", ChatMessages.getMessageText(message, ""));
                    EventBus.getDefault().post(new VoiceStatusEvent(false, ChatMessages.getMessageText(message, "")));
                }
                break;
                case "ETM_VoiceIntroFail": {
                    // 语音介绍审核失败
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getUserInfo().setIsAvmi(0);
                    userData.getUserInfo().setIsVoiceMatchOpen(0);
                    MyApplication.getInstance().setUserData(userData);
                    EventBus.getDefault().post(new VoiceStatusEvent(false, ChatMessages.getMessageText(message, "")));
                }
                break;
                case "ETM_VideoChatViolationMute":
                    EventBus.getDefault().post(new CallMuteEvent());
                    break;
                case "ETM_VideoChatViolationOver":
                    EventBus.getDefault().post(new CloseCallEvent());
                    break;
                case "ETM_SendSummonOrder":
                    //删除召唤消息
                    AdapterClient.getInstance().chatManager().deleteMsg(message, null);
                    // Stores 1 instead of adding to the old value, unlike InteractUnreadCount
                    // below, so several orders still read as 1.
                    SharedPrefsUtils.putInt("OrderUnreadCount", 1);
                    break;
                case "ETM_VideoChatAlert":
                    ShowCallAlertEvent showCallAlertEvent = new ShowCallAlertEvent();
                    showCallAlertEvent.setText(ChatMessages.getMessageText(message, ""));
                    EventBus.getDefault().post(showCallAlertEvent);
                    break;
                case "remove_pm_record":
                    // The conversation and the remark are removed by the full sender id, the
                    // member by the id without "co.user.".
                    AdapterClient.getInstance().chatManager().deleteConversation(message.getFrom(), true, null);
                    ChatHelper.getInstance().removeMember(message.getFrom().replace("co.user.", ""));
                    ChatHelper.getInstance().removeRemark(message.getFrom());
                    break;
                case "userinfo_update": {
                    EventBus.getDefault().post(new PurchaseSuccessEvent());
                }
                break;
                case "redpoint_update": {
                    EventBus.getDefault().post(new RedPointUpdateEvent());
                }
                break;
                case "remove_friend":
                    // Only sends a custom tip to this sender's chat through ChatMessages; no
                    // member or conversation is removed in this case.
                    ChatMessages.sendCustomTip(message.getFrom(), "tips:对方已解除关系，消息记录将于72小时后清空", null, null);
                    break;
                default:
                    break;
            }
        }
        // Runs for every message, whatever its type or action; a missing attribute defaults to
        // "text", which matches neither branch and leaves the message in place.
        String type = message.getStringAttribute("message_type", "text");
        if ("cmd".equals(type)
                || "call_invite".equals(type)) {
            // cmd and call_invite messages are never kept; they are deleted once the steps above
            // have run.
            AdapterClient.getInstance().chatManager().deleteMsg(message, null);
        } else if ("interactive_notification".equals(type)) {
            // The counter is read, raised by one and written back, so a stored 4 becomes 5 before
            // InteractUnreadEvent is posted and listeners read the new count.
            SharedPrefsUtils.putInt("InteractUnreadCount", SharedPrefsUtils.getInt("InteractUnreadCount") + 1);
            AdapterClient.getInstance().chatManager().deleteMsg(message, null);
            EventBus.getDefault().post(new InteractUnreadEvent());
        }
    }

    private void registerListener() {
        // Only onMessageReceived does any work; the other callbacks are left empty.
        messageListener = new AdapterMessageListener() {
            @Override
            public void onMessageChanged(AdapterMessage message, Object change) {
            }

            // 收到消息
            @Override
            public void onMessageReceived(List<AdapterMessage> messages) {
                // Messages are handled one at a time in list order, so a later message sees member
                // data saved for an earlier one.
                for (AdapterMessage message : messages) {
                    AdapterLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
                    // process the message
                    handleMessage(message);
                }
            }

            @Override
            public void onMessageRead(List<AdapterMessage> messages) {
            }

            @Override
            public void onMessageSend(AdapterMessage message) {
            }

            @Override
            public void onMessageDelivered(List<AdapterMessage> messages) {
            }

            @Override
            public void onCmdMessageReceived(List<AdapterMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<AdapterMessage> messages) {
            }
        };

        // 添加message的回调
        AdapterClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Makes no SDK call when no listener was registered, and always clears the field so a second
     * call changes nothing.
     */
    private void unregisterListener() {
        // 移除Message的回调
        if (messageListener != null) {
            AdapterClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
        messageListener = null;
    }

    public ChatCache getCache() {
        return cache;
    }

    public MessageFilter getMessageFilter() {
        return messageFilter;
    }

    /**
     * Returns true at once when already initialised. Otherwise it drops any old listener and keeps
     * the context, then returns false with initialized still false in a non-main process or with
     * null options. On success the SDK client is set up before the cache and listener, and
     * PassThroughFilter is installed only when setMessageFilter has not supplied a filter.
     */
    public synchronized boolean init(android.content.Context context, AdapterOptions options) {
        if (initialized) {
            return true;
        }
        // reset
        unregisterListener();
        // Stored before the early returns and before initCache, which builds the cache from this
        // field.
        appContext = context;

        if (!isMainProcess(context)) {
            return false;
        }

        if (null == options) {
            return false;
        }

        AdapterClient.getInstance().init(context, options);
        initCache();
        // 注册消息回调
        registerListener();
        if (messageFilter == null) {
            messageFilter = new PassThroughFilter();
        }

        initialized = true;
        return true;
    }

    /**
     * Reads appContext, so it must run after init has stored it.
     */
    void initCache() {
        cache = new ChatCache(appContext);
    }

    /**
     * Finds this pid among the running processes and compares that process name with the package
     * name; a process declared with a name suffix does not match. If no entry matches,
     * processAppName stays null and the result is false, and any exception also gives false.
     */
    public boolean isMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String processAppName = null;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
                if (pi.pid == pid) {
                    processAppName = pi.processName;
                    break;
                }
            }
            return context.getApplicationInfo().packageName.equals(processAppName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored and new activities go to index 0, so the list runs from newest to
        // oldest.
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    /**
     * Calling this before init replaces the default, because init only fills in a filter that is
     * still null.
     */
    public void setMessageFilter(MessageFilter messageFilter) {
        this.messageFilter = messageFilter;
    }

    /**
     * Default filter that allows notifying, sound and vibration for every message.
     */
    protected class PassThroughFilter implements MessageFilter {
        @Override
        public boolean shouldNotify(AdapterMessage message) {
            return true;
        }

        @Override
        public boolean shouldPlaySound(AdapterMessage message) {
            return true;
        }

        @Override
        public boolean shouldVibrate(AdapterMessage message) {
            return true;
        }
    }

    /**
     * Per-message choices on whether to notify, play a sound or vibrate; nothing in this class
     * calls these methods.
     */
    public interface MessageFilter {
        boolean shouldNotify(AdapterMessage message);

        boolean shouldPlaySound(AdapterMessage message);

        boolean shouldVibrate(AdapterMessage message);
    }
}
