/*
 * Cancel signal whose two extra flags default to a plain user cancel, with cancel true and
 * remoteTimeout false.
 */
package com.daltelix.easecallkit.event;

import com.daltelix.easecallkit.utils.EaseCallAction;

/**
 * The caller gives up the call. cancel=false with remoteTimeout=true marks a cancel because the
 * callee did not answer in time; these two are local to the sender and are not sent.
 */
public class CallCancelEvent extends BaseEvent {
    public boolean cancel = true;
    public boolean remoteTimeout = false;

    public CallCancelEvent() {
        super(EaseCallAction.CALL_CANCEL);
    }
}
