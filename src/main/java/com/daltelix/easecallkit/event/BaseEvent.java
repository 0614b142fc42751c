/*
 * Common base of the call signals: each subclass fixes callAction in its constructor and adds its
 * own payload. The id fields here start as null and are filled in by whoever builds the event.
 */
package com.daltelix.easecallkit.event;

import com.daltelix.easecallkit.utils.EaseCallAction;

/**
 * A call signal. EaseCallKit posts the signals it receives for the current call on EventBus; the
 * call screens build them to send their own. callerDevId / calleeDevId are the devices of the two
 * sides of the call.
 */
public class BaseEvent {
    public EaseCallAction callAction;
    public String callerDevId;
    public String calleeDevId;
    public String callId;

    public BaseEvent(EaseCallAction callAction) {
        this.callAction = callAction;
    }
}
