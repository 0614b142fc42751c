/*
 * Signs the UTF-8 bytes with HMAC-SHA1, Base64 without line breaks, and turns any failure into an
 * IllegalStateException.
 */
package com.alibaba.sdk.android.oss.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Working replacement of the Aliyun OSS Android SDK's OSSUtils.sign: the OSS Authorization value
 * "OSS accessKeyId:base64(HMAC-SHA1(secret, content))".
 */
public class OSSUtils {

    public static String sign(String accessKeyId, String accessKeySecret, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(accessKeySecret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] signature = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return "OSS " + accessKeyId + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA1 signing failed", e);
        }
    }
}
