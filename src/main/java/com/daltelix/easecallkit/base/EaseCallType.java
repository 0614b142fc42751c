/*
 * Call kinds, each carrying the int code that is sent for it; the codes run from 0 to 4 in
 * declaration order.
 */
package com.daltelix.easecallkit.base;

/**
 * Kind of call. code travels in the invite (EaseMsgUtils.CALL_TYPE) and in intent extras.
 */
public enum EaseCallType {
    SINGLE_VOICE_CALL(0),
    SINGLE_VIDEO_CALL(1),
    CONFERENCE_CALL(2),
    GAME_CHAT_CALL(3),
    GAME_MATCH_CALL(4);

    public final int code;

    EaseCallType(int code) {
        this.code = code;
    }
}
