/*
 * Singleton that runs one call at a time and holds the call id, type and state read by both
 * outgoing starts and incoming signals. An outgoing call goes through prepareOutgoing, which
 * refuses unless the kit is idle, moves to CALL_OUTGOING and builds the screen Intent;
 * startCallScreen then launches it and rolls back if the launch fails. Incoming IM messages pass
 * through onMessage (dedup, parse, filter) to handleSignal on the main thread. handleSignal routes
 * invites to handleInvite, ring confirmations to handleConfirmRing, and other signals for the
 * current call id to EventBus. init must run first so that appContext and the message listener
 * exist.
 */
package com.daltelix.easecallkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.daltelix.AdapterMessageListener;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easecallkit.base.EaseCallKitConfig;
import com.daltelix.easecallkit.base.EaseCallKitListener;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.event.AlertEvent;
import com.daltelix.easecallkit.event.AnswerEvent;
import com.daltelix.easecallkit.event.BaseEvent;
import com.daltelix.easecallkit.event.CallCancelEvent;
import com.daltelix.easecallkit.event.ConfirmCallEvent;
import com.daltelix.easecallkit.event.ConfirmRingEvent;
import com.daltelix.easecallkit.event.InviteEvent;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseCallKitUtils;
import com.daltelix.easecallkit.utils.EaseCallState;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.daltelix.easecallkit.utils.JSONUtil;
import com.daltelix.wrapper.AdapterValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The call kit: keeps the state of the one call of this app, starts the registered call screen for
 * an outgoing call, and handles the call signalling that arrives as IM messages.
 * <p>
 * Signalling (JSON under "message_content" of an IM message, marked by EaseMsgUtils.CALL_MSG_TYPE):
 * the caller's screen hands its invite to the token request and the server delivers it. On an invite
 * the callee's kit answers busy when a call is going on; otherwise it sends an alert and, once the
 * caller confirms the ring for this device, starts the registered call screen (extras isComingCall,
 * username, channelName, type and, for pub and game calls, fakeUsername and gameId). An invite that is
 * not confirmed within the configured call timeout is dropped. The other signals for the current call
 * id (alert, answer, confirm-callee, cancel, a repeated invite) are posted on EventBus, on the main
 * thread, to the call screens, which send their own signals.
 */
public class EaseCallKit {
    private static final String TAG = "EaseCallKit";

    /** onCallError(PROCESS_ERROR, ...) codes of start*Call. */
    private static final int PROCESS_ERROR_CALL_IN_PROGRESS = 1;
    /**
     * Also used when the call screen cannot be started, with the exception text as the
     * description.
     */
    private static final int PROCESS_ERROR_BAD_ARGUMENT = 2;

    /** Chat types / call modes the call screens read from the "type" extra. */
    private static final int CHAT_TYPE_NORMAL = 1;
    private static final int CHAT_TYPE_PUB = 3;
    private static final int GAME_MODE_CHAT = 6;
    private static final int GAME_MODE_MATCH = 7;

    /** This device, in every signal this app sends. */
    public static String deviceId = "android_" + EaseCallKitUtils.getRandomString(10);

    /**
     * Category passed to onCallError: refused starts and failed screen launches use PROCESS_ERROR,
     * and failed signal sends use IM_ERROR; nothing in this class raises RTC_ERROR.
     */
    public enum EaseCallError {
        PROCESS_ERROR,
        RTC_ERROR,
        IM_ERROR
    }

    /**
     * Created lazily by the synchronized getInstance and never reset.
     */
    private static EaseCallKit instance;

    /**
     * Bound to the main looper: posted signals and the alert timeout both run here, so
     * handleSignal and alertTimeout never overlap.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private EaseCallKitConfig callKitConfig;
    private EaseCallKitListener callListener;
    private Class<?> voiceCallClass;
    private Class<?> videoCallClass;
    private Class<?> gameCallClass;
    /**
     * Set when an outgoing screen is prepared or an incoming ring is confirmed; cleared by
     * releaseCall or by a failed outgoing launch.
     */
    private Class<?> currentCallClass;

    /**
     * prepareOutgoing sets this to null, and handleSignal drops every non-invite signal whose id
     * differs, so signals for an outgoing call are ignored until setCallID is called.
     */
    private String callID;
    private EaseCallType callType = EaseCallType.SINGLE_VOICE_CALL;
    /**
     * CALL_IDLE is the only state in which prepareOutgoing and handleInvite start a call;
     * resetIncoming and a failed outgoing launch return to it.
     */
    private EaseCallState callState = EaseCallState.CALL_IDLE;
    /** The caller's device, read from the invite of an incoming call. */
    private String clallee_devId;
    /** The IM user the kit's own signals of an incoming call go to. */
    private String inviter;
    /** The invite content and the screen of an incoming call that waits for the ring confirmation. */
    private JSONObject pendingInvite;
    /**
     * Non-null only while an accepted invite waits for the ring confirmation; handleSignal relies
     * on this to turn a cancel into a silent reset instead of an event.
     */
    private Intent pendingIntent;
    private Class<?> pendingClass;
    /** Ids of the last messages handled, so a message delivered twice is handled once. */
    private final LinkedList<String> handledMessageIds = new LinkedList<>();
    /** Held here because the chat manager keeps its listeners only softly. */
    private AdapterMessageListener messageListener;

    /**
     * Posted by handleInvite with the call timeout. It acts only while the invite is still waiting
     * (ALERTING with a pending intent), so if a confirmation cleared pendingIntent first, a late
     * run does nothing.
     */
    private final Runnable alertTimeout = new Runnable() {
        @Override
        public void run() {
            if (callState == EaseCallState.CALL_ALERTING && pendingIntent != null) {
                Log.i(TAG, "ring not confirmed in time, invite " + callID + " dropped");
                resetIncoming();
            }
        }
    };

    private EaseCallKit() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized EaseCallKit getInstance() {
        if (instance == null) {
            instance = new EaseCallKit();
        }
        return instance;
    }

    /**
     * Keeps the application context and config and starts listening for call signals. Call after
     * the IM client is initialised.
     */
    public synchronized void init(Context context, EaseCallKitConfig config) {
        // Uses the given context only when getApplicationContext returns null.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        callKitConfig = config;
        // Registers the listener only once, so a repeated init updates the context and config
        // without adding a second listener.
        if (messageListener == null) {
            messageListener = new AdapterMessageListener() {
                @Override
                public void onMessageReceived(List<AdapterMessage> msgList) {
                    // Plain and cmd messages are handled alike, because onMessage decides by the
                    // message_content attribute rather than by the delivery kind.
                    for (AdapterMessage message : msgList) {
                        onMessage(message);
                    }
                }

                @Override
                public void onCmdMessageReceived(List<AdapterMessage> adapterMessageList) {
                    for (AdapterMessage message : adapterMessageList) {
                        onMessage(message);
                    }
                }

                @Override
                public void onMessageDelivered(List<AdapterMessage> msgList) {
                }

                @Override
                public void onMessageChanged(AdapterMessage adapterMessage, Object action) {
                }

                @Override
                public void onMessageSend(AdapterMessage adapterMessage) {
                }

                @Override
                public void onMessageRecalled(List<AdapterMessage> msgList) {
                }

                @Override
                public void onMessageRead(List<AdapterMessage> msgList) {
                }
            };
            AdapterClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    /**
     * Registered screens are chosen by screenOf for incoming invites; while a class is null,
     * handleInvite ignores invites of that type.
     */
    public void registerVoiceCallClass(Class<?> cls) {
        voiceCallClass = cls;
    }

    public void registerVideoCallClass(Class<?> cls) {
        videoCallClass = cls;
    }

    public void registerGameCallClass(Class<?> cls) {
        gameCallClass = cls;
    }

    public void setCallKitListener(EaseCallKitListener listener) {
        callListener = listener;
    }

    public EaseCallKitListener getCallListener() {
        return callListener;
    }

    public EaseCallKitConfig getCallKitConfig() {
        return callKitConfig;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * The screen of the current call; null after releaseCall.
     */
    public Class<?> getCurrentCallClass() {
        return currentCallClass;
    }

    /**
     * Forgets the current call screen (called when it is destroyed). The call state is left to the
     * screen.
     */
    public void releaseCall() {
        currentCallClass = null;
    }

    public String getCallID() {
        return callID;
    }

    /**
     * For an outgoing call this is what lets handleSignal match the peer's alert, answer and other
     * signals, since prepareOutgoing leaves callID null.
     */
    public void setCallID(String callID) {
        this.callID = callID;
    }

    public EaseCallType getCallType() {
        return callType;
    }

    public void setCallType(EaseCallType callType) {
        this.callType = callType;
    }

    public EaseCallState getCallState() {
        return callState;
    }

    /**
     * Unchecked; for an outgoing call only this, or a failed launch, brings the state back to
     * CALL_IDLE so the next start or invite can proceed.
     */
    public void setCallState(EaseCallState callState) {
        this.callState = callState;
    }

    /**
     * The caller's device of the incoming call (the name is the callers').
     */
    public String getClallee_devId() {
        return clallee_devId;
    }

    /**
     * Calls user with a voice call (type) in screen cls. ext is not used: the screen builds the
     * invite. chatType and from reach the screen as the "type" and "from" extras.
     */
    public void startSingleCall(EaseCallType type, String user, Map<String, Object> ext, Class<?> cls, int chatType, int from) {
        // A null Intent means prepareOutgoing has already reported the error and changed no state.
        Intent intent = prepareOutgoing(type, user, cls);
        if (intent == null) {
            return;
        }
        // chatType and from are passed unchecked; the extras are added to the Intent prepared
        // above before it is started.
        intent.putExtra("type", chatType);
        intent.putExtra("from", from);
        startCallScreen(intent);
    }

    /**
     * Calls user with a video call; see startSingleCall.
     */
    public void startVideoCall(String user, Map<String, Object> ext, Class<?> cls, int chatType, int from) {
        startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, user, ext, cls, chatType, from);
    }

    /**
     * Voice call from a pub chat: signals go to user (the peer's real account), fakeUser is the
     * peer's pub identity and chatOrderId the pub chat's order.
     */
    public void startPubSingleCall(String user, String fakeUser, Class<?> cls, long chatOrderId) {
        // Always a voice call, whatever the caller intends.
        Intent intent = prepareOutgoing(EaseCallType.SINGLE_VOICE_CALL, user, cls);
        if (intent == null) {
            return;
        }
        // Uses the same CHAT_TYPE_PUB value that handleInvite puts for an incoming pub invite.
        intent.putExtra("type", CHAT_TYPE_PUB);
        intent.putExtra("fakeUsername", fakeUser);
        intent.putExtra("chatOrderId", chatOrderId);
        startCallScreen(intent);
    }

    /**
     * Game voice call: gameType 6 calls user, 7 lets the screen match a partner.
     */
    public void startGameCall(Class<?> cls, int gameType, long gameId, String user) {
        // Any gameType other than 7 maps to GAME_CHAT_CALL, but the raw gameType still becomes the
        // type extra; for example, 5 gives a chat call with type 5.
        EaseCallType type = gameType == GAME_MODE_MATCH ? EaseCallType.GAME_MATCH_CALL : EaseCallType.GAME_CHAT_CALL;
        Intent intent = prepareOutgoing(type, user, cls);
        if (intent == null) {
            return;
        }
        intent.putExtra("type", gameType);
        intent.putExtra("gameId", gameId);
        startCallScreen(intent);
    }

    /**
     * Checks the state before the arguments, so a bad call made during another call reports code 1
     * rather than 2. On success the state becomes CALL_OUTGOING before the screen starts, so an
     * invite arriving in between is answered busy.
     */
    private Intent prepareOutgoing(EaseCallType type, String user, Class<?> cls) {
        if (callState != EaseCallState.CALL_IDLE) {
            reportError(EaseCallError.PROCESS_ERROR, PROCESS_ERROR_CALL_IN_PROGRESS, "a call is in progress: " + callState);
            return null;
        }
        if (TextUtils.isEmpty(user) || cls == null || appContext == null) {
            reportError(EaseCallError.PROCESS_ERROR, PROCESS_ERROR_BAD_ARGUMENT, "no user, call screen or init");
            return null;
        }
        callType = type;
        callState = EaseCallState.CALL_OUTGOING;
        // Cleared so that signals still carrying a previous call's id no longer match.
        callID = null;
        currentCallClass = cls;
        Intent intent = new Intent(appContext, cls);
        // Required because the Intent is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("username", user);
        intent.putExtra("isComingCall", false);
        // Each outgoing call gets a fresh random ten-character channel.
        intent.putExtra("channelName", EaseCallKitUtils.getRandomString(10));
        return intent;
    }

    /**
     * On failure this rolls back the screen class and the state to idle; callType and callID stay
     * as prepareOutgoing set them.
     */
    private void startCallScreen(Intent intent) {
        try {
            appContext.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start call screen", e);
            currentCallClass = null;
            callState = EaseCallState.CALL_IDLE;
            reportError(EaseCallError.PROCESS_ERROR, PROCESS_ERROR_BAD_ARGUMENT, String.valueOf(e));
        }
    }

    /**
     * Always logs; the listener is optional.
     */
    private void reportError(EaseCallError error, int code, String description) {
        Log.e(TAG, error + " " + code + ": " + description);
        if (callListener != null) {
            callListener.onCallError(error, code, description);
        }
    }

    // region incoming signals

    /**
     * Picks call signals out of received IM messages and handles them on the main thread.
     */
    private void onMessage(AdapterMessage message) {
        // Keeps at most 64 ids, first in, first out, so the 65th new id evicts the oldest;
        // messages without an id are never deduplicated. The list is locked because this part runs
        // on the delivering thread, before the hand-off to the main thread.
        String msgId = message.getMsgId();
        if (msgId != null) {
            synchronized (handledMessageIds) {
                if (handledMessageIds.contains(msgId)) {
                    return;
                }
                handledMessageIds.addLast(msgId);
                if (handledMessageIds.size() > 64) {
                    handledMessageIds.removeFirst();
                }
            }
        }
        // A message without the attribute, or with invalid JSON, is dropped silently, but its id
        // stays recorded, so a redelivery is skipped too.
        String body = message.getStringAttribute("message_content", null);
        if (body == null) {
            return;
        }
        final JSONObject content;
        try {
            content = new JSONObject(body);
        } catch (JSONException e) {
            return;
        }
        // Only content whose CALL_MSG_TYPE field equals CALL_MSG_INFO counts as a call signal; all
        // other messages stop here.
        if (!EaseMsgUtils.CALL_MSG_INFO.equals(JSONUtil.getString(content, EaseMsgUtils.CALL_MSG_TYPE, null))) {
            return;
        }
        // Read before posting so the runnable captures only the sender id and the parsed JSON.
        final String from = message.getFrom();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleSignal(from, content);
            }
        });
    }

    /**
     * A signal needs both a known action and a call id. Invites are handled before the id check
     * because they bring a new id, and every other signal must match callID.
     */
    private void handleSignal(String from, JSONObject content) {
        EaseCallAction action = EaseCallAction.fromState(JSONUtil.getString(content, EaseMsgUtils.CALL_ACTION, null));
        String signalCallId = JSONUtil.getString(content, EaseMsgUtils.CLL_ID, null);
        if (action == null || signalCallId == null) {
            return;
        }
        Log.d(TAG, "signal " + action + " call " + signalCallId + " from " + from + ", state " + callState);
        if (action == EaseCallAction.CALL_INVITE) {
            handleInvite(from, content, signalCallId);
            return;
        }
        // While callID is null (idle, or an outgoing call not yet given an id), every non-invite
        // signal ends here.
        if (!signalCallId.equals(callID)) {
            return;
        }
        if (action == EaseCallAction.CALL_CONFIRM_RING) {
            handleConfirmRing(content);
            return;
        }
        if (action == EaseCallAction.CALL_CANCEL && pendingIntent != null) {
            // cancelled before this side started ringing
            resetIncoming();
            return;
        }
        // Alert, answer, confirm-callee and a cancel after the screen has started go to the
        // screens; actions that parseEvent does not list arrive as a CallCancelEvent.
        EventBus.getDefault().post(parseEvent(action, content));
    }

    private void handleInvite(String from, JSONObject content, String inviteCallId) {
        // The same timeout rejects stale invites and bounds the wait for the ring confirmation.
        // With 30000 ms, an invite stamped 31 s ago is ignored; a missing or zero timestamp skips
        // the age check.
        long timeout = callTimeout();
        long sentAt = JSONUtil.getLong(content, EaseMsgUtils.CLL_TIMESTRAMEP, 0);
        if (sentAt > 0 && System.currentTimeMillis() - sentAt > timeout) {
            Log.i(TAG, "invite " + inviteCallId + " is older than the call timeout, ignored");
            return;
        }
        // For a pub invite, replies go to real_userId (or to from when that is absent), while
        // from, the sender's pub identity, becomes the pub target and the fakeUsername extra.
        boolean pub = JSONUtil.getInt(content, "is_pub_message", 0) == 1;
        String replyTo = pub ? JSONUtil.getString(content, "real_userId", from) : from;
        // While busy, a repeat of the current call's invite is forwarded to the screen; any other
        // invite gets a busy answer and leaves the current call untouched.
        if (callState != EaseCallState.CALL_IDLE) {
            if (inviteCallId.equals(callID)) {
                EventBus.getDefault().post(parseEvent(EaseCallAction.CALL_INVITE, content));
            } else {
                sendBusy(replyTo, from, pub, content, inviteCallId);
            }
            return;
        }
        // Unknown type codes fall back to a single voice call through typeOf.
        EaseCallType type = typeOf(JSONUtil.getInt(content, EaseMsgUtils.CALL_TYPE, EaseCallType.SINGLE_VOICE_CALL.code));
        Class<?> cls = screenOf(type);
        if (cls == null || appContext == null) {
            Log.e(TAG, "no call screen registered for " + type + ", invite " + inviteCallId + " ignored");
            return;
        }
        // The call is committed before the alert is sent, so a further invite arriving meanwhile
        // is answered busy or forwarded.
        callID = inviteCallId;
        callType = type;
        callState = EaseCallState.CALL_ALERTING;
        // The caller's device, echoed back in the alert and exposed through getClallee_devId.
        clallee_devId = JSONUtil.getString(content, EaseMsgUtils.CALL_DEVICE_ID, null);
        inviter = replyTo;
        pendingInvite = content;

        Intent intent = new Intent(appContext, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isComingCall", true);
        intent.putExtra("username", replyTo);
        intent.putExtra("channelName", JSONUtil.getString(content, EaseMsgUtils.CALL_CHANNELNAME, null));
        // Game types take precedence over the pub flag: a pub game invite gets the game extras and
        // no fakeUsername.
        if (type == EaseCallType.GAME_CHAT_CALL || type == EaseCallType.GAME_MATCH_CALL) {
            intent.putExtra("type", type == EaseCallType.GAME_MATCH_CALL ? GAME_MODE_MATCH : GAME_MODE_CHAT);
            intent.putExtra("gameId", JSONUtil.getLong(content, "gameId", 0));
        } else if (pub) {
            intent.putExtra("type", CHAT_TYPE_PUB);
            intent.putExtra("fakeUsername", from);
        } else {
            intent.putExtra("type", CHAT_TYPE_NORMAL);
        }
        // The screen is not started here; the Intent waits for the caller's ring confirmation in
        // handleConfirmRing.
        pendingIntent = intent;
        pendingClass = cls;

        JSONObject alert = new JSONObject();
        try {
            alert.put(EaseMsgUtils.CALL_ACTION, EaseCallAction.CALL_ALERT.state);
            alert.put(EaseMsgUtils.CLL_ID, inviteCallId);
            alert.put(EaseMsgUtils.CALL_DEVICE_ID, clallee_devId);
            alert.put(EaseMsgUtils.CALLED_DEVICE_ID, deviceId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // For a pub call the sender's pub identity becomes the signal's target; for others no pub
        // fields are added.
        sendSignal(replyTo, pub ? from : null, alert);
        // Removing the callback first makes sure a timeout left from an earlier invite cannot cut
        // this wait short.
        mainHandler.removeCallbacks(alertTimeout);
        mainHandler.postDelayed(alertTimeout, timeout);
    }

    /**
     * The caller confirmed (or refused) the ring of this call; only the device it names rings.
     */
    private void handleConfirmRing(JSONObject content) {
        // Ignores confirmations that arrive after a reset, after the timeout, or after a
        // confirmation already handled.
        if (callState != EaseCallState.CALL_ALERTING || pendingIntent == null) {
            return;
        }
        // A confirmation naming another device is meant for that device; this one keeps waiting
        // for its own confirmation or for the timeout.
        if (!TextUtils.equals(JSONUtil.getString(content, EaseMsgUtils.CALLED_DEVICE_ID, null), deviceId)) {
            return;
        }
        mainHandler.removeCallbacks(alertTimeout);
        // A false or missing status refuses this device's ring and returns the kit to idle without
        // starting a screen.
        if (!JSONUtil.getBoolean(content, EaseMsgUtils.CALL_STATUS, false)) {
            resetIncoming();
            return;
        }
        // The pending fields are cleared before the launch so that the timeout and a later cancel
        // no longer treat the call as waiting; the state stays ALERTING for the screen to move on.
        Intent intent = pendingIntent;
        JSONObject invite = pendingInvite;
        currentCallClass = pendingClass;
        pendingIntent = null;
        pendingInvite = null;
        pendingClass = null;
        try {
            appContext.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start call screen", e);
            resetIncoming();
            return;
        }
        // Reported only after the screen has started, with the reply target as the caller id and
        // the original invite JSON.
        if (callListener != null) {
            callListener.onReceivedCall(callType, inviter, invite);
        }
    }

    /**
     * Returns the kit to idle and forgets the call id, so later signals for that call are dropped;
     * currentCallClass is not touched.
     */
    private void resetIncoming() {
        mainHandler.removeCallbacks(alertTimeout);
        pendingIntent = null;
        pendingInvite = null;
        pendingClass = null;
        inviter = null;
        clallee_devId = null;
        callID = null;
        callState = EaseCallState.CALL_IDLE;
    }

    /**
     * Answers an invite for another call with busy.
     */
    private void sendBusy(String replyTo, String from, boolean pub, JSONObject invite, String inviteCallId) {
        // Uses the invite's own call id rather than callID, so the other caller can match the busy
        // answer to its call.
        JSONObject answer = new JSONObject();
        try {
            answer.put(EaseMsgUtils.CALL_ACTION, EaseCallAction.CALL_ANSWER.state);
            answer.put(EaseMsgUtils.CLL_ID, inviteCallId);
            answer.put(EaseMsgUtils.CALL_RESULT, EaseMsgUtils.CALL_ANSWER_BUSY);
            answer.put(EaseMsgUtils.CALL_DEVICE_ID, JSONUtil.getString(invite, EaseMsgUtils.CALL_DEVICE_ID, null));
            answer.put(EaseMsgUtils.CALLED_DEVICE_ID, deviceId);
            answer.put(EaseMsgUtils.CALLED_TRANSE_VOICE, false);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendSignal(replyTo, pub ? from : null, answer);
    }

    /**
     * Sends a signal as an IM "cmd" message, like the call screens do, and removes the local copy.
     * pubTarget (the peer's pub identity) marks a pub call's signal.
     */
    private void sendSignal(String to, String pubTarget, JSONObject signal) {
        // Every signal is stamped with the send time, which the receiving kit compares with its
        // timeout when the signal is an invite.
        final AdapterMessage message;
        try {
            signal.put(EaseMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
            signal.put(EaseMsgUtils.CALL_MSG_TYPE, EaseMsgUtils.CALL_MSG_INFO);
            if (pubTarget != null) {
                signal.put("is_pub_message", 1);
                // Strips the co.user. prefix and sends the rest as a number when it parses,
                // otherwise as text; for example, co.user.42 becomes 42 and co.user.ab becomes ab.
                String target = pubTarget.replace("co.user.", "");
                try {
                    signal.put("pub_targetUserId", Long.parseLong(target));
                } catch (NumberFormatException e) {
                    signal.put("pub_targetUserId", target);
                }
            }
            JSONObject body = new JSONObject();
            body.put("message_type", "cmd");
            body.put("message_content", signal);
            message = AdapterMessage.createSendMessage(body.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The local copy is deleted on success and on failure alike; a failure is also reported as
        // IM_ERROR with the IM error code.
        AdapterClient.getInstance().chatManager().sendMessage(message, to, new AdapterValueCallback<AdapterMessage>() {
            @Override
            public void onSuccess(AdapterMessage value) {
                AdapterClient.getInstance().chatManager().deleteMsg(value, null);
            }

            @Override
            public void onError(int error, String errorMsg) {
                AdapterClient.getInstance().chatManager().deleteMsg(message, null);
                reportError(EaseCallError.IM_ERROR, error, errorMsg);
            }
        });
    }

    /**
     * Maps an action to its event class. Any action not listed, including CALL_CANCEL, becomes a
     * CallCancelEvent, and callId and both device ids are filled for every event.
     */
    private BaseEvent parseEvent(EaseCallAction action, JSONObject content) {
        BaseEvent event;
        switch (action) {
            case CALL_INVITE: {
                InviteEvent invite = new InviteEvent();
                invite.type = typeOf(JSONUtil.getInt(content, EaseMsgUtils.CALL_TYPE, EaseCallType.SINGLE_VOICE_CALL.code));
                invite.channelName = JSONUtil.getString(content, EaseMsgUtils.CALL_CHANNELNAME, null);
                event = invite;
                break;
            }
            case CALL_ALERT:
                event = new AlertEvent();
                break;
            case CALL_CONFIRM_RING: {
                ConfirmRingEvent ring = new ConfirmRingEvent();
                ring.valid = JSONUtil.getBoolean(content, EaseMsgUtils.CALL_STATUS, false);
                event = ring;
                break;
            }
            case CALL_ANSWER: {
                AnswerEvent answer = new AnswerEvent();
                answer.result = JSONUtil.getString(content, EaseMsgUtils.CALL_RESULT, null);
                answer.transVoice = JSONUtil.getBoolean(content, EaseMsgUtils.CALLED_TRANSE_VOICE, false);
                event = answer;
                break;
            }
            case CALL_CONFIRM_CALLEE: {
                ConfirmCallEvent confirm = new ConfirmCallEvent();
                confirm.result = JSONUtil.getString(content, EaseMsgUtils.CALL_RESULT, null);
                event = confirm;
                break;
            }
            default:
                event = new CallCancelEvent();
                break;
        }
        event.callId = JSONUtil.getString(content, EaseMsgUtils.CLL_ID, null);
        event.callerDevId = JSONUtil.getString(content, EaseMsgUtils.CALL_DEVICE_ID, null);
        event.calleeDevId = JSONUtil.getString(content, EaseMsgUtils.CALLED_DEVICE_ID, null);
        return event;
    }

    // endregion

    private long callTimeout() {
        // Without a config from init this falls back to 30000 ms, the same default as
        // EaseCallKitConfig.
        return callKitConfig != null ? callKitConfig.getCallTimeOut() : 30 * 1000;
    }

    /**
     * Searches the enum codes in order; an unknown code becomes SINGLE_VOICE_CALL rather than
     * failing.
     */
    private static EaseCallType typeOf(int code) {
        for (EaseCallType type : EaseCallType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return EaseCallType.SINGLE_VOICE_CALL;
    }

    /**
     * The voice screen is the default for every type other than video and the two game types.
     */
    private Class<?> screenOf(EaseCallType type) {
        switch (type) {
            case SINGLE_VIDEO_CALL:
                return videoCallClass;
            case GAME_CHAT_CALL:
            case GAME_MATCH_CALL:
                return gameCallClass;
            default:
                return voiceCallClass;
        }
    }
}
