/*
 * Invite signal carrying the call type and the channel name; both stay null until the sender sets
 * them.
 */
package com.daltelix.easecallkit.event;

import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.utils.EaseCallAction;

/**
 * An invite for the call already going on, e.g. with another call type.
 */
public class InviteEvent extends BaseEvent {
    public EaseCallType type;
    public String channelName;

    public InviteEvent() {
        super(EaseCallAction.CALL_INVITE);
    }
}
