// Working replacement of Tencent IM's V2TIMSDKConfig (com.tencent.imsdk.v2): settings given to
// initSDK.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_ERROR = 6;

    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
