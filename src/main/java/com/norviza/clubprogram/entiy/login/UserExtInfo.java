/*
 * Holds extra per-user values: invite recharge, song order, level-up card, singer and video
 * statuses, along with a user id and a card expiry time. Every value is exposed through a plain
 * getter and setter. Unlike UserData and FaceData, it does not implement Serializable. It keeps no
 * reference to a UserData, only the int userId.
 */
package com.norviza.clubprogram.entiy.login;

public class UserExtInfo {

    private int inviteRechargeStatus;
    private int isSongOrder;
    /**
     * This is the one long field, read back through a long getter, and it reads zero until set.
     */
    private long levelUpCardExpiredAt;
    private int levelUpCardStatus;
    private int levelUpLevel;
    private int singerStatus;
    private int userId;
    private int videoAvatarStatus;
    /**
     * Like the other status fields here, any int is stored as given with no range check.
     */
    private int videoCheckStatus;

    public int getInviteRechargeStatus() {
        return inviteRechargeStatus;
    }

    public void setInviteRechargeStatus(int inviteRechargeStatus) {
        this.inviteRechargeStatus = inviteRechargeStatus;
    }

    public int getIsSongOrder() {
        return isSongOrder;
    }

    public void setIsSongOrder(int isSongOrder) {
        this.isSongOrder = isSongOrder;
    }

    public long getLevelUpCardExpiredAt() {
        return levelUpCardExpiredAt;
    }

    public void setLevelUpCardExpiredAt(int levelUpCardExpiredAt) {
        this.levelUpCardExpiredAt = levelUpCardExpiredAt;
    }

    public int getLevelUpCardStatus() {
        return levelUpCardStatus;
    }

    public void setLevelUpCardStatus(int levelUpCardStatus) {
        this.levelUpCardStatus = levelUpCardStatus;
    }

    public int getLevelUpLevel() {
        return levelUpLevel;
    }

    public void setLevelUpLevel(int levelUpLevel) {
        this.levelUpLevel = levelUpLevel;
    }

    public int getSingerStatus() {
        return singerStatus;
    }

    public void setSingerStatus(int singerStatus) {
        this.singerStatus = singerStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVideoAvatarStatus() {
        return videoAvatarStatus;
    }

    public void setVideoAvatarStatus(int videoAvatarStatus) {
        this.videoAvatarStatus = videoAvatarStatus;
    }

    public int getVideoCheckStatus() {
        return videoCheckStatus;
    }

    public void setVideoCheckStatus(int videoCheckStatus) {
        this.videoCheckStatus = videoCheckStatus;
    }
}
