/*
 * Answer signal carrying the result string and the voice-only flag, both left unset by the
 * constructor.
 */
package com.daltelix.easecallkit.event;

import com.daltelix.easecallkit.utils.EaseCallAction;

/**
 * The callee's answer: result is EaseMsgUtils.CALL_ANSWER_ACCEPT, _REFUSE or _BUSY.
 */
public class AnswerEvent extends BaseEvent {
    public String result;
    /**
     * Set when a video call is taken as voice; it defaults to false.
     */
    public boolean transVoice;

    public AnswerEvent() {
        super(EaseCallAction.CALL_ANSWER);
    }
}
