/*
 * Carries two status-and-reason pairs: status with reason, and videoAvatarStatus with
 * videoAvatarFailReason next to the videoAvatar string. Both statuses are plain ints that read 0
 * when never set, and nothing here ties one pair to the other, so each must be read on its own.
 */
package com.norviza.clubprogram.entiy;

/**
 * 视频相关
 */
public class ApplyVideoGirlResultBean {

    private String reason;
    private int status;
    private String videoAvatar;
    private String videoAvatarFailReason;
    private int videoAvatarStatus;

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public String getVideoAvatar() {
        return videoAvatar;
    }

    public String getVideoAvatarFailReason() {
        return videoAvatarFailReason;
    }

    public int getVideoAvatarStatus() {
        return videoAvatarStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVideoAvatar(String videoAvatar) {
        this.videoAvatar = videoAvatar;
    }

    public void setVideoAvatarFailReason(String videoAvatarFailReason) {
        this.videoAvatarFailReason = videoAvatarFailReason;
    }

    public void setVideoAvatarStatus(int videoAvatarStatus) {
        this.videoAvatarStatus = videoAvatarStatus;
    }
}
