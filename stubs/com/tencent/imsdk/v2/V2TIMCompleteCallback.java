// Working replacement of Tencent IM's V2TIMCompleteCallback (com.tencent.imsdk.v2): code 0 is
// success; the value is given either way.
package com.tencent.imsdk.v2;

public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}
