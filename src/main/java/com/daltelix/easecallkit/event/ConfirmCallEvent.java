/*
 * Confirm-callee signal; result holds one of the EaseMsgUtils answer values and is null until it
 * is set.
 */
package com.daltelix.easecallkit.event;

import com.daltelix.easecallkit.utils.EaseCallAction;

/**
 * The caller's confirmation of an answer to the answering device (calleeDevId), with its result.
 */
public class ConfirmCallEvent extends BaseEvent {
    public String result;

    public ConfirmCallEvent() {
        super(EaseCallAction.CALL_CONFIRM_CALLEE);
    }
}
