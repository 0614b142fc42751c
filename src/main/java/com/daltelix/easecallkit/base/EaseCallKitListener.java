/*
 * Callback interface through which the call kit hands work to the app. EaseCallKit itself calls
 * only onCallError, for refused starts, failed launches and failed signal sends. It also calls
 * onReceivedCall, after the incoming screen has started; the remaining methods are not called from
 * the kit class. Token requests and uid lookups return their results through the callback objects
 * passed in, not through return values.
 */
package com.daltelix.easecallkit.base;

import android.content.Context;

import com.daltelix.easecallkit.EaseCallKit;

import org.json.JSONObject;

/**
 * The app's side of the call kit: RTC tokens (the caller's request also carries the invite JSON,
 * which the server delivers to the callee), end reports and errors.
 */
public interface EaseCallKitListener {

    void onInviteUsers(Context context, String[] users, JSONObject ext);

    /**
     * The shorter form, without the side, mode, record target and screen timer of the
     * eight-argument overload.
     */
    void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime);

    /**
     * @param callTime             talk time in ms
     * @param isComingCall         true on the side that received the call
     * @param monitorType          the screen's chat type / call mode
     * @param sendMsgConversationId the peer the call record is written to
     * @param timerDuration        ms since the call screen opened
     */
    void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime,
                             boolean isComingCall, int monitorType, String sendMsgConversationId, long timerDuration);

    /**
     * In the kit, fromUserId is the id that replies go to (the real user for a pub call), and ext
     * is the raw invite JSON.
     */
    void onReceivedCall(EaseCallType callType, String fromUserId, JSONObject ext);

    /**
     * From the kit, errorCode is 1 or 2 under PROCESS_ERROR, or the IM error code under IM_ERROR.
     */
    void onCallError(EaseCallKit.EaseCallError type, int errorCode, String description);

    void onInViteCallMessageSent();

    /**
     * @param inviteJson the invite for the callee ("" on the callee's side)
     * @param chatType   the screen's chat type / call mode
     * @param gameId     the game of a game call, else 0
     */
    void onGenerateVoiceToken(String userId, String channelName, String appKey, String acceptUser, String inviteJson,
                              EaseCallKitTokenCallback callback, int chatType, long gameId);

    /**
     * @param inviteJson the invite for the callee ("" on the callee's side)
     */
    void onGenerateVideoToken(String channelName, String acceptUser, String inviteJson,
                              EaseCallKitTokenCallback callback, int chatType);

    void onRemoteUserJoinChannel(String channelName, String userName, int uid, EaseGetUserAccountCallback callback);
}
