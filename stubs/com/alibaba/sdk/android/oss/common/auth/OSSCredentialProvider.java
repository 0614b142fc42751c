package com.alibaba.sdk.android.oss.common.auth;

/**
 * Working replacement of the Aliyun OSS Android SDK's OSSCredentialProvider: where OSSClient gets
 * the signature of a request.
 */
public interface OSSCredentialProvider {
}
