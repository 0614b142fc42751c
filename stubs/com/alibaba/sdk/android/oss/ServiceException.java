package com.alibaba.sdk.android.oss;

/**
 * Working replacement of the Aliyun OSS Android SDK's ServiceException: the server answered the
 * upload with an error status.
 */
public class ServiceException extends Exception {

    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
