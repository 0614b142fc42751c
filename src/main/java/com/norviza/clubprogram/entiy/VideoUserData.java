/*
 * Carries one user's video listing data: id, code, avatar images, nickname, status, price and
 * charm level, each behind plain accessors. Only getNickname does more. It first asks ChatHelper
 * for a remark keyed by the user id and falls back to the stored nickname only when that remark is
 * empty.
 */
package com.norviza.clubprogram.entiy;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

public class VideoUserData {
    private int userId;
    private String uniqueCode;
    private String avatar;
    private String nickname;
    private String videoAvatar;
    private String videoAvatarCover;
    private int videoStatus;
    /**
     * The price is held as text, not a number, and is null until set.
     */
    private String videoPrice;
    private int charmLevel;


    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getNickname() {
        // The int id is turned into text for the lookup, so user 42 is looked up as "42", and a
        // userId left at 0 is looked up as "0".
        String nickName = ChatHelper.getInstance().getRemark(String.valueOf(userId));
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls through to the
        // stored nickname.
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return nickname;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideoAvatar() {
        return videoAvatar;
    }

    public String getVideoAvatarCover() {
        return videoAvatarCover;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    /**
     * The value set here is returned by getNickname only when no remark exists for this userId.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoAvatar(String videoAvatar) {
        this.videoAvatar = videoAvatar;
    }

    public void setVideoAvatarCover(String videoAvatarCover) {
        this.videoAvatarCover = videoAvatarCover;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
}
