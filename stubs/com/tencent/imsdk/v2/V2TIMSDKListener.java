// Working replacement of Tencent IM's V2TIMSDKListener (com.tencent.imsdk.v2): connection events
// of the client, on the main thread.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }
}
