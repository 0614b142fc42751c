package com.alibaba.sdk.android.oss;

/**
 * Working replacement of the Aliyun OSS Android SDK's ClientException: the upload failed on this
 * side (file unreadable, connection failed).
 */
public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
