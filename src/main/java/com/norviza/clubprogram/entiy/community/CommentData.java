/*
 * Holds one comment together with its author's profile and the user, comment or target it replies
 * to, and nests replies of the same type in secondCommentList. Most members only store and return
 * values, but three getters derive theirs. getNickname and getTargetNickname prefer a ChatHelper
 * remark keyed by userId and targetUserId, and getReceiveDiamond never returns null. All fields
 * start at null or zero and are filled only through the setters.
 */
package com.norviza.clubprogram.entiy.community;

import android.text.TextUtils;

import app.util.ClubUtils;

import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.LabelData;

import app.chat.helper.ChatHelper;

import java.util.List;

public class CommentData {


    private int age;
    private String avatar;
    private String cityName;
    private int commentCount;
    private String commentId;
    private int commentType;
    private String content;
    private int contentType;
    private String gmtCreate;
    private String inputCityName;
    private int isHideIdentity;
    private int isReward;
    private int isSendGift;
    private String loginTimestamp;
    private String nickname;
    private String photo;
    private String profession;
    private int rewardCount;
    private int sex;
    private String targetCommentId;
    private String targetId;
    private String targetNickname;
    private int targetType;
    private String targetUserId;
    private String userId;
    private int vip;
    /**
     * Replies use this same class, so each reply can carry its own list; null when none was set,
     * and the getter returns the same list reference.
     */
    private List<CommentData> secondCommentList;
    /**
     * UserInfo object kept alongside the flat author fields; nothing in this class keeps the two
     * in step.
     */
    private UserInfo userBox;
    private int charmValue;
    private int charmLevel;
    /**
     * Stored raw; read it through getReceiveDiamond, which converts it and maps null to "0".
     */
    private String receiveDiamond;

    private List<LabelData> selfTagList;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getInputCityName() {
        return inputCityName;
    }

    public int getIsHideIdentity() {
        return isHideIdentity;
    }

    public int getIsReward() {
        return isReward;
    }

    public int getIsSendGift() {
        return isSendGift;
    }

    public String getLoginTimestamp() {
        return loginTimestamp;
    }

    /**
     * The lookup uses userId and runs on every call, so the result follows whatever ChatHelper
     * holds at that moment. A null or empty remark falls back to the stored nickname.
     */
    public String getNickname() {
        // A remark set for this user takes precedence over the nickname
        String remark = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProfession() {
        return profession;
    }

    /**
     * A null value returns the literal "0" without calling ClubUtils. Any other value, including
     * "", goes through ClubUtils.toIntString, so that method's result decides what is shown.
     * Example: with setReceiveDiamond(null), this returns "0".
     */
    public String getReceiveDiamond() {
        return receiveDiamond != null ? ClubUtils.toIntString(receiveDiamond) : "0";
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public List<CommentData> getSecondCommentList() {
        return secondCommentList;
    }

    public List<LabelData> getSelfTagList() {
        return selfTagList;
    }

    public int getSex() {
        return sex;
    }

    public String getTargetCommentId() {
        return targetCommentId;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Same precedence as getNickname but keyed by targetUserId, so the remark shown is for the
     * replied-to user, not the author. Example: if targetUserId has the remark "Coach", this
     * returns "Coach" even when targetNickname is set; with no remark it returns targetNickname,
     * possibly null.
     */
    public String getTargetNickname() {
        String remark = ChatHelper.getInstance().getRemark(targetUserId);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return targetNickname;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public UserInfo getUserBox() {
        return userBox;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setInputCityName(String inputCityName) {
        this.inputCityName = inputCityName;
    }

    public void setIsHideIdentity(int isHideIdentity) {
        this.isHideIdentity = isHideIdentity;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public void setIsSendGift(int isSendGift) {
        this.isSendGift = isSendGift;
    }

    public void setLoginTimestamp(String loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    /**
     * Sets only the fallback; it has no visible effect while ChatHelper holds a remark for userId.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Takes the raw value, and getReceiveDiamond converts it on read, so a null stored here reads
     * back as "0".
     */
    public void setReceiveDiamond(String receiveDiamond) {
        this.receiveDiamond = receiveDiamond;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setSecondCommentList(List<CommentData> secondCommentList) {
        this.secondCommentList = secondCommentList;
    }

    public void setSelfTagList(List<LabelData> selfTagList) {
        this.selfTagList = selfTagList;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * Also changes which user's remark getTargetNickname looks up.
     */
    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }

    /**
     * Also the key for the remark lookup in getNickname.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
