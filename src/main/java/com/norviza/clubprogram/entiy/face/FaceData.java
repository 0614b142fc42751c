/*
 * Holds an int status together with four optional strings: a cover, a video, a face URL and a
 * failure reason. Each value has a plain getter and setter.
 */
package com.norviza.clubprogram.entiy.face;

import java.io.Serializable;

public class FaceData implements Serializable {

    private int status;
    private String beautyCover;
    private String beautyVideo;
    private String faceUrl;
    private String failReason;

    /**
     * This is the one constructor and it needs the status, so every instance starts with a status
     * and with all four strings null until their setters run.
     */
    public FaceData(int status) {
        this.status = status;
    }

    public String getBeautyCover() {
        return beautyCover;
    }

    public String getBeautyVideo() {
        return beautyVideo;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getStatus() {
        return status;
    }

    public void setBeautyCover(String beautyCover) {
        this.beautyCover = beautyCover;
    }

    public void setBeautyVideo(String beautyVideo) {
        this.beautyVideo = beautyVideo;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
