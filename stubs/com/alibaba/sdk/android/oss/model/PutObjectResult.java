package com.alibaba.sdk.android.oss.model;

/**
 * Working replacement of the Aliyun OSS Android SDK's PutObjectResult: the server's answer to a
 * successful upload (status code and ETag header).
 */
public class PutObjectResult {

    private final int statusCode;

    private final String eTag;

    public PutObjectResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getETag() {
        return eTag;
    }
}
