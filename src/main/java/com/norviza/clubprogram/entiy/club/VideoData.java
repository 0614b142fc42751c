/*
 * Describes one video entry in a club: the uploader's userId, avatar and nickname, the video
 * string, like and hot flags, and purchase state. It also holds ids linking it to a task
 * submission, a red packet and its assignment. getNickname returns a ChatHelper remark for userId
 * when one is non-empty and the stored nickname otherwise. Serializable, and every field is a
 * String or an int.
 */
package com.norviza.clubprogram.entiy.club;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

import java.io.Serializable;

public class VideoData implements Serializable {

    private String avatar;
    /**
     * clubId is a String here, while OpenData and TopData hold it as an int.
     */
    private String clubId;
    private int isBuy;
    private int isHot;
    private int isLike;
    private int likeCount;
    private String nickname;
    private String punishmentContent; // 选择的惩罚内容
    private String redpacketId;
    /**
     * redDiamond is held as a String, so any amount math needs parsing first.
     */
    private String redDiamond;
    private String redpacketAssignId;
    private String starterId;
    private String taskSubmitId;
    /**
     * type is a plain int with no constants defined here; it is whatever value a caller sets.
     */
    private int type;
    private String userId;
    private String video;

    public String getRedpacketAssignId() {
        return redpacketAssignId;
    }

    public void setRedpacketAssignId(String redpacketAssignId) {
        this.redpacketAssignId = redpacketAssignId;
    }

    public String getRedDiamond() {
        return redDiamond;
    }

    public void setRedDiamond(String redDiamond) {
        this.redDiamond = redDiamond;
    }

    public String getPunishmentContent() {
        return punishmentContent;
    }

    public void setPunishmentContent(String punishmentContent) {
        this.punishmentContent = punishmentContent;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClubId() {
        return clubId;
    }

    /**
     * isBuy, like isLike and isHot, is an int flag stored without range checks.
     */
    public int getIsBuy() {
        return isBuy;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Because a remark overrides the field, setNickname("Ann") followed by getNickname can still
     * return a remark such as "Boss" for the same userId.
     */
    public String getNickname() {
        String remark = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(remark)){
            return remark;
        }
        return nickname;
    }

    public String getRedpacketId() {
        return redpacketId;
    }

    public String getStarterId() {
        return starterId;
    }

    public String getTaskSubmitId() {
        return taskSubmitId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideo() {
        return video;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }

    public void setStarterId(String starterId) {
        this.starterId = starterId;
    }

    public void setTaskSubmitId(String taskSubmitId) {
        this.taskSubmitId = taskSubmitId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
