/*
 * Bundles a String diamond amount, a CommentData, a list of award strings, a double intimacy value
 * and a target UserInfo, each with a plain getter and setter.
 */
package com.norviza.clubprogram.entiy.club;

import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import java.util.List;

public class GiftSendData {

    private String assetDiamond;

    private CommentData comment;

    /**
     * The award list may be null or empty; nothing here fills it, so callers should check it
     * before reading entries.
     */
    private List<String> luckGiftPondAwardList;

    /**
     * intimacy is a double, unlike the String diamond amount, so it can carry a fraction such as
     * 0.5.
     */
    private double intimacy;

    private UserInfo targetUserInfo;

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }

    public CommentData getComment() {
        return comment;
    }

    public void setComment(CommentData comment) {
        this.comment = comment;
    }

    public List<String> getLuckGiftPondAwardList() {
        return luckGiftPondAwardList;
    }

    public void setLuckGiftPondAwardList(List<String> luckGiftPondAwardList) {
        this.luckGiftPondAwardList = luckGiftPondAwardList;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public UserInfo getTargetUserInfo() {
        return targetUserInfo;
    }

    public void setTargetUserInfo(UserInfo targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }
}
