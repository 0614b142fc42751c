/*
 * String keys and fixed values shared by the sender and the receiver of call signalling, plus one
 * handler message code. Both sides must use the same literals, or the JSON fields will not be
 * found.
 */
package com.daltelix.easecallkit.utils;

/**
 * Keys and values of the call signalling JSON, which travels as "message_content" of an IM "cmd"
 * message (the invite travels through the server, see EaseCallKitListener).
 */
public class EaseMsgUtils {
    /** Marks a message_content as call signalling: CALL_MSG_TYPE = CALL_MSG_INFO. */
    public static final String CALL_MSG_TYPE = "msgType";
    /**
     * A message_content whose msgType holds any other value is not call signalling.
     */
    public static final String CALL_MSG_INFO = "rtcCallWithAgora";

    /** EaseCallAction.state */
    public static final String CALL_ACTION = "action";
    /**
     * The call id, shared by every signal of one call.
     */
    public static final String CLL_ID = "callId";
    /** Send time, ms since the epoch. */
    public static final String CLL_TIMESTRAMEP = "ts";
    /** EaseCallType.code */
    public static final String CALL_TYPE = "callType";
    /**
     * The RTC channel that both sides join.
     */
    public static final String CALL_CHANNELNAME = "channelName";
    /** The caller's device. */
    public static final String CALL_DEVICE_ID = "callerDevId";
    /** The callee's device. */
    public static final String CALLED_DEVICE_ID = "calleeDevId";
    /** Answer result: CALL_ANSWER_ACCEPT, CALL_ANSWER_REFUSE or CALL_ANSWER_BUSY. */
    public static final String CALL_RESULT = "result";
    /** Whether a ring is confirmed (boolean). */
    public static final String CALL_STATUS = "status";
    /** Whether the callee answers a video call by voice (boolean). */
    public static final String CALLED_TRANSE_VOICE = "videoToVoice";

    /**
     * Values of CALL_RESULT, compared as plain strings.
     */
    public static final String CALL_ANSWER_ACCEPT = "accept";
    public static final String CALL_ANSWER_REFUSE = "refuse";
    public static final String CALL_ANSWER_BUSY = "busy";

    /** Handler message that makes a call screen's handler thread quit. */
    public static final int MSG_RELEASE_HANDLER = 301;
}
