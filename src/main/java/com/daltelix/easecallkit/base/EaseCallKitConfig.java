/*
 * Plain mutable holder of settings read by EaseCallKit, which uses only callTimeOut. It bounds
 * both the age an accepted invite may have and how long the kit waits for the ring confirmation;
 * no setter validates its value.
 */
package com.daltelix.easecallkit.base;

/**
 * Settings given to EaseCallKit.init. callTimeOut is in milliseconds: how long an invite rings
 * before it is given up.
 */
public class EaseCallKitConfig {
    private String agoraAppId;
    private boolean enableRTCToken;
    /**
     * This default matches the kit's own fallback when no config is given; zero or negative values
     * are not rejected.
     */
    private long callTimeOut = 30 * 1000;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public boolean isEnableRTCToken() {
        return enableRTCToken;
    }

    public void setEnableRTCToken(boolean enableRTCToken) {
        this.enableRTCToken = enableRTCToken;
    }

    public long getCallTimeOut() {
        return callTimeOut;
    }

    public void setCallTimeOut(long callTimeOut) {
        this.callTimeOut = callTimeOut;
    }
}
