/*
 * Holds six int thresholds: values for becoming a friend or close friend, values that unlock
 * image, video and voice messages, and a minimum VIP override. The class only stores and returns
 * them and makes no comparison itself.
 */
package com.norviza.clubprogram.entiy;

public class IntimacyConfig {
    /**
     * Nothing here enforces that becomeCloseFriendValue is at least becomeFriendValue. The two are
     * set independently, so a close-friend value of 10 with a friend value of 50 is accepted.
     */
    private int becomeCloseFriendValue;
    private int becomeFriendValue;
    private int imageMsgUnlockValue;
    /**
     * overrideMinVip is a plain int that this class never compares with any VIP level.
     */
    private int overrideMinVip;
    private int videoMsgUnlockValue;
    private int voiceMsgUnlockValue;

    public int getBecomeCloseFriendValue() {
        return becomeCloseFriendValue;
    }

    public int getBecomeFriendValue() {
        return becomeFriendValue;
    }

    public int getImageMsgUnlockValue() {
        return imageMsgUnlockValue;
    }

    public int getOverrideMinVip() {
        return overrideMinVip;
    }

    public int getVideoMsgUnlockValue() {
        return videoMsgUnlockValue;
    }

    public int getVoiceMsgUnlockValue() {
        return voiceMsgUnlockValue;
    }

    public void setBecomeCloseFriendValue(int becomeCloseFriendValue) {
        this.becomeCloseFriendValue = becomeCloseFriendValue;
    }

    public void setBecomeFriendValue(int becomeFriendValue) {
        this.becomeFriendValue = becomeFriendValue;
    }

    public void setImageMsgUnlockValue(int imageMsgUnlockValue) {
        this.imageMsgUnlockValue = imageMsgUnlockValue;
    }

    public void setOverrideMinVip(int overrideMinVip) {
        this.overrideMinVip = overrideMinVip;
    }

    public void setVideoMsgUnlockValue(int videoMsgUnlockValue) {
        this.videoMsgUnlockValue = videoMsgUnlockValue;
    }

    public void setVoiceMsgUnlockValue(int voiceMsgUnlockValue) {
        this.voiceMsgUnlockValue = voiceMsgUnlockValue;
    }
}
