/*
 * Gathers a user's data in one serializable object. It holds nested objects for user info, club,
 * certification and verification status, plus a list of dynamic entries. Alongside these sit int
 * counters and flags for daily accost and reply-order quotas and for payment, beauty and
 * withdrawal states. Every getter returns its field as stored and every setter stores its argument
 * as given, except getVerifyStatus, which substitutes a new VerifyStatus when the field is null.
 * Fields start at zero or null until set, and no method checks ranges or keeps one field in step
 * with another.
 */
package com.norviza.clubprogram.entiy.login;

import com.norviza.clubprogram.entiy.club.ClubData;
import com.norviza.clubprogram.entiy.community.VerifyStatus;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.my.CertificationData;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable {

    /**
     * The getter hands back this same list reference, so changes a caller makes to the returned
     * list also show up here. The field stays null until setDynamicList is called.
     */
    private List<DynamicData> dynamicList;

    /**
     * Serializing a UserData succeeds only if this and the other nested objects are serializable
     * or null, since Java writes every non-transient field.
     */
    private CertificationData certification;

    /**
     * Like the other counters here, it is a raw int stored as given, including negative values.
     */
    private int inviteCertifiedUserCount;
    /**
     * Stored independently of todayTotalAccostCount, and nothing here keeps the remaining count at
     * or below the total, so a caller showing remaining against total relies on the values that
     * were set.
     */
    private int todayRemainAccostCount;
    private int todayTotalAccostCount;
    //头像框
    private String avatarFrame;
    //删除关系黑名单
    private int inDeleteRelationBlock;

    /**
     * 首充兑换状态
     */
    private int isSucPay;
    /**
     * 变美状态
     */
    private int isSucBeauty;
    /**
     * 今日搭讪
     */
    private int todayHasAccosted;

    /**
     * Returned as a fresh instance when absent, never null.
     */
    private VerifyStatus verifyStatus;

    private ClubData club;
    /**
     * Held as a String, unlike the int flags around it, so a caller tests it by its text rather
     * than as a number; it is null until set.
     */
    private String isUserExist;

    private UserInfo userInfo;

public int getInDeleteRelationBlock() {
        return inDeleteRelationBlock;
    }

    public void setInDeleteRelationBlock(int inDeleteRelationBlock) {
        this.inDeleteRelationBlock = inDeleteRelationBlock;
    }

    public CertificationData getCertification() {
        return certification;
    }

    public void setCertification(CertificationData certification) {
        this.certification = certification;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    //首充引导
    private int showFirstPayPromo;

    /**
     * The reply-order quotas come in three total and remaining pairs, for chat, voice and pub
     * orders. Each field of a pair is set separately, with no check that the two agree.
     */
    private int todayTotalReplyChatOrderCount;
    private int todayRemainReplyChatOrderCount;

    private int todayTotalReplyVoiceOrderCount;
    private int todayRemainReplyVoiceOrderCount;

    private int todayTotalReplyPubOrderCount;
    private int todayRemainReplyPubOrderCount;

    private int hasSendToTarget;
    //can get free heartBlindBox times
    private int leftFreeHeartBlindBoxTime;
    private int lastBeauty;
//使用过的邀请码
    private String usedInviteCode;


    public int getLastBeauty() {
        return lastBeauty;
    }

    public void setLastBeauty(int lastBeauty) {
        this.lastBeauty = lastBeauty;
    }

    public String getUsedInviteCode() {
        return usedInviteCode;
    }

    public void setUsedInviteCode(String usedInviteCode) {
        this.usedInviteCode = usedInviteCode;
    }

    public int getInviteCertifiedUserCount() {
        return inviteCertifiedUserCount;
    }

    public void setInviteCertifiedUserCount(int inviteCertifiedUserCount) {
        this.inviteCertifiedUserCount = inviteCertifiedUserCount;
    }

    public int getTodayRemainAccostCount() {
        return todayRemainAccostCount;
    }

    public void setTodayRemainAccostCount(int todayRemainAccostCount) {
        this.todayRemainAccostCount = todayRemainAccostCount;
    }

    public int getTodayTotalAccostCount() {
        return todayTotalAccostCount;
    }

    public void setTodayTotalAccostCount(int todayTotalAccostCount) {
        this.todayTotalAccostCount = todayTotalAccostCount;
    }

    public List<DynamicData> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicData> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public ClubData getClub() {
        return club;
    }

    public int getLeftFreeHeartBlindBoxTime() {
        return leftFreeHeartBlindBoxTime;
    }

    public void setLeftFreeHeartBlindBoxTime(int leftFreeHeartBlindBoxTime) {
        this.leftFreeHeartBlindBoxTime = leftFreeHeartBlindBoxTime;
    }



    public int getHasSendToTarget() {
        return hasSendToTarget;
    }

    public void setHasSendToTarget(int hasSendToTarget) {
        this.hasSendToTarget = hasSendToTarget;
    }

    public void setClub(ClubData club) {
        this.club = club;
    }

    public String getIsUserExist() {
        return isUserExist;
    }

    public void setIsUserExist(String isUserExist) {
        this.isUserExist = isUserExist;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getIsSucPay() {
        return isSucPay;
    }

    public void setIsSucPay(int isSucPay) {
        this.isSucPay = isSucPay;
    }

    public int getIsSucBeauty() {
        return isSucBeauty;
    }

    public void setIsSucBeauty(int isSucBeauty) {
        this.isSucBeauty = isSucBeauty;
    }

    public int getTodayHasAccosted() {
        return todayHasAccosted;
    }

    public void setTodayHasAccosted(int todayHasAccosted) {
        this.todayHasAccosted = todayHasAccosted;
    }

    public VerifyStatus getVerifyStatus() {
        // While the field is null, a new VerifyStatus is built on every call, so edits made to
        // that returned object are lost; call setVerifyStatus to keep one. Two such calls return
        // two different objects, so results should not be compared by identity.
        return verifyStatus == null ? new VerifyStatus() : verifyStatus;
    }

    /**
     * Passing null here restores the getter's fallback, so later reads return fresh objects rather
     * than null.
     */
    public void setVerifyStatus(VerifyStatus verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getShowFirstPayPromo() {
        return showFirstPayPromo;
    }

    public void setShowFirstPayPromo(int showFirstPayPromo) {
        this.showFirstPayPromo = showFirstPayPromo;
    }

    public int getTodayTotalReplyChatOrderCount() {
        return todayTotalReplyChatOrderCount;
    }

    public void setTodayTotalReplyChatOrderCount(int todayTotalReplyChatOrderCount) {
        this.todayTotalReplyChatOrderCount = todayTotalReplyChatOrderCount;
    }

    public int getTodayRemainReplyChatOrderCount() {
        return todayRemainReplyChatOrderCount;
    }

    public void setTodayRemainReplyChatOrderCount(int todayRemainReplyChatOrderCount) {
        this.todayRemainReplyChatOrderCount = todayRemainReplyChatOrderCount;
    }

    public int getTodayTotalReplyVoiceOrderCount() {
        return todayTotalReplyVoiceOrderCount;
    }

    public void setTodayTotalReplyVoiceOrderCount(int todayTotalReplyVoiceOrderCount) {
        this.todayTotalReplyVoiceOrderCount = todayTotalReplyVoiceOrderCount;
    }

    public int getTodayRemainReplyVoiceOrderCount() {
        return todayRemainReplyVoiceOrderCount;
    }

    public void setTodayRemainReplyVoiceOrderCount(int todayRemainReplyVoiceOrderCount) {
        this.todayRemainReplyVoiceOrderCount = todayRemainReplyVoiceOrderCount;
    }

    public int getTodayTotalReplyPubOrderCount() {
        return todayTotalReplyPubOrderCount;
    }

    public void setTodayTotalReplyPubOrderCount(int todayTotalReplyPubOrderCount) {
        this.todayTotalReplyPubOrderCount = todayTotalReplyPubOrderCount;
    }

    public int getTodayRemainReplyPubOrderCount() {
        return todayRemainReplyPubOrderCount;
    }

    public void setTodayRemainReplyPubOrderCount(int todayRemainReplyPubOrderCount) {
        this.todayRemainReplyPubOrderCount = todayRemainReplyPubOrderCount;
    }

    //首次提现
    private int isFirstWithdraw;

    public int getIsFirstWithdraw() {
        return isFirstWithdraw;
    }

    /**
     * Like the other int flags, no value range is enforced, and a fresh object reports zero until
     * this setter runs.
     */
    public void setIsFirstWithdraw(int isFirstWithdraw) {
        this.isFirstWithdraw = isFirstWithdraw;
    }
}
