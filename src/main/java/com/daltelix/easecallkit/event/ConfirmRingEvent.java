/*
 * Confirm-ring signal; valid defaults to false, so an event that is never set forbids the ring.
 */
package com.daltelix.easecallkit.event;

import com.daltelix.easecallkit.utils.EaseCallAction;

/**
 * The caller's answer to an alert: valid lets calleeDevId ring.
 */
public class ConfirmRingEvent extends BaseEvent {
    public boolean valid;

    public ConfirmRingEvent() {
        super(EaseCallAction.CALL_CONFIRM_RING);
    }
}
