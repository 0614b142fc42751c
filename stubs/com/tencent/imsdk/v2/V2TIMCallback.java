// Working replacement of Tencent IM's V2TIMCallback (com.tencent.imsdk.v2): result of a call
// without a value, delivered on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
