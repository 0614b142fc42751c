/*
 * Callback that ends a token request, either with the credentials for joining or with an error
 * code and message.
 */
package com.daltelix.easecallkit.base;

/**
 * Answer to a token request: the RTC token, the uid to join as and the channel to join.
 */
public interface EaseCallKitTokenCallback {
    void onSetToken(String token, int uid, String channelName);

    void onGetTokenError(int error, String errorMsg);
}
