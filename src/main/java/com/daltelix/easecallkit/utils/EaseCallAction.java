/*
 * Maps each signalling action to the string that is sent for it, and back again through fromState.
 */
package com.daltelix.easecallkit.utils;

/**
 * Signalling actions. state is the value sent under EaseMsgUtils.CALL_ACTION.
 */
public enum EaseCallAction {
    CALL_INVITE("invite"),
    CALL_ALERT("alert"),
    CALL_CONFIRM_RING("confirmRing"),
    CALL_CANCEL("cancelCall"),
    CALL_ANSWER("answerCall"),
    CALL_CONFIRM_CALLEE("confirmCallee");

    public final String state;

    EaseCallAction(String state) {
        this.state = state;
    }

    /**
     * The action whose state is the given value, or null.
     */
    public static EaseCallAction fromState(String state) {
        // Linear, case-sensitive scan over all actions; a null or unknown state matches nothing
        // because equals(null) is false, so the loop falls through to null.
        for (EaseCallAction action : values()) {
            if (action.state.equals(state)) {
                return action;
            }
        }
        return null;
    }
}
