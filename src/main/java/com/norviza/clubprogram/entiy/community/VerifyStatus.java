/*
 * Carries the verification state of a user's avatar, face and voice, plus an id-card flag, as
 * plain fields behind getters and setters. Each of the three checks pairs an int status with a
 * fail-reason string, and face also keeps an image URL. Nothing here ties a reason to its status,
 * so callers set both.
 */
package com.norviza.clubprogram.entiy.community;

public class VerifyStatus {
    private String avatarFailReason; //原因
    private int avatarStatus;      //0 - 初始化，默认 1 - 审核中 2 - 审核通过 3 - 审核失败
    private String faceFailReason;
    /**
     * No codes are listed here for faceStatus or voiceStatus. Like every int field, they read 0
     * until a setter runs.
     */
    private int faceStatus;
    private String faceUrl;
    private int idCardPass; // 1-通过，0 - 不通过或未认证
    private String voiceFailReason;
    private int voiceStatus;

    public String getAvatarFailReason() {
        return avatarFailReason;
    }

    public int getAvatarStatus() {
        return avatarStatus;
    }

    public String getFaceFailReason() {
        return faceFailReason;
    }

    public int getFaceStatus() {
        return faceStatus;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getIdCardPass() {
        return idCardPass;
    }

    public String getVoiceFailReason() {
        return voiceFailReason;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setAvatarFailReason(String avatarFailReason) {
        this.avatarFailReason = avatarFailReason;
    }

    public void setAvatarStatus(int avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setFaceFailReason(String faceFailReason) {
        this.faceFailReason = faceFailReason;
    }

    public void setFaceStatus(int faceStatus) {
        this.faceStatus = faceStatus;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setIdCardPass(int idCardPass) {
        this.idCardPass = idCardPass;
    }

    public void setVoiceFailReason(String voiceFailReason) {
        this.voiceFailReason = voiceFailReason;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }
}
