/*
 * Holds two strings, a face URL and a mobile value, each set and read back unchanged with no
 * formatting or checks.
 */
package com.norviza.clubprogram.entiy;

/**
 * 魅力照片打开消息 返回数据
 */
public class FaceUrlBean {

    private String faceUrl;
    private String mobile;

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
