package com.alibaba.sdk.android.oss.common.auth;

/**
 * Working replacement of the Aliyun OSS Android SDK's OSSCustomSignerCredentialProvider: the app
 * signs the request's string-to-sign itself and returns the Authorization value.
 */
public abstract class OSSCustomSignerCredentialProvider implements OSSCredentialProvider {

    public abstract String signContent(String content);
}
