/*
 * The values separate local from remote cancels and refusals, and also cover busy, no response and
 * a call handled on another device.
 */
package com.daltelix.easecallkit.base;

/**
 * Why a call ended, as reported to EaseCallKitListener.onEndCallWithReason.
 */
public enum EaseCallEndReason {
    EaseCallEndReasonHangup,
    EaseCallEndReasonCancel,
    EaseCallEndReasonRemoteCancel,
    EaseCallEndReasonRefuse,
    EaseCallEndReasonMyRefuse,
    EaseCallEndReasonBusy,
    EaseCallEndReasonRemoteNoResponse,
    EaseCallEndReasonHandleOnOtherDevice
}
