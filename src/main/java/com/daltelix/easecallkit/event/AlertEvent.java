/*
 * Alert signal with no payload beyond the BaseEvent ids; its action is always CALL_ALERT.
 */
package com.daltelix.easecallkit.event;

import com.daltelix.easecallkit.utils.EaseCallAction;

/**
 * The callee's device got the invite and waits for the caller to confirm the ring.
 */
public class AlertEvent extends BaseEvent {
    public AlertEvent() {
        super(EaseCallAction.CALL_ALERT);
    }
}
