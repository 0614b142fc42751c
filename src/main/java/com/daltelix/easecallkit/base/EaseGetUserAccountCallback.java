/*
 * Single-method callback that hands back the IM accounts matching RTC uids.
 */
package com.daltelix.easecallkit.base;

import java.util.List;

/**
 * Answer to EaseCallKitListener.onRemoteUserJoinChannel.
 */
public interface EaseGetUserAccountCallback {
    void onUserAccount(List<EaseUserAccount> userAccounts);
}
