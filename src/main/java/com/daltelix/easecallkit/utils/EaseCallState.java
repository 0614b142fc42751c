/*
 * States of the current call as seen from this device; the enum holds no data and no transitions.
 */
package com.daltelix.easecallkit.utils;

/**
 * IDLE: no call. OUTGOING: this side is calling. ALERTING: an invite came in and rings (or waits
 * for the caller's ring confirmation). ANSWERED: the call is accepted.
 */
public enum EaseCallState {
    CALL_IDLE,
    CALL_OUTGOING,
    CALL_ALERTING,
    CALL_ANSWERED
}
