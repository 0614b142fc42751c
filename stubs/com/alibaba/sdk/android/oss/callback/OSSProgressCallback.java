package com.alibaba.sdk.android.oss.callback;

/**
 * Working replacement of the Aliyun OSS Android SDK's OSSProgressCallback: bytes sent so far of
 * the total, reported on the upload thread.
 */
public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
