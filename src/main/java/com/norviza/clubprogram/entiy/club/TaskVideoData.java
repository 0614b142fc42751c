/*
 * Carries one submitted task video: the video string, like count and flags, and the ids tying it
 * to a task submission and a red packet. It also holds the submitter's userId together with a
 * nested UserInfo in userBox. RandTaskResult holds a list of these. Unlike VideoData it has no
 * remark-based nickname and is not Serializable.
 */
package com.norviza.clubprogram.entiy.club;

import com.norviza.clubprogram.entiy.login.UserInfo;

public class TaskVideoData {

    private int isHot;
    /**
     * isLike and isHot are int flags stored without checks. setLikeCount does not touch isLike, so
     * code toggling a like has to update both.
     */
    private int isLike;
    private int likeCount;
    private String redpacketId;
    private String taskSubmitId;
    private String video;
    private String userId;
    private UserInfo userBox;

    public int getIsHot() {
        return isHot;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getRedpacketId() {
        return redpacketId;
    }

    public String getTaskSubmitId() {
        return taskSubmitId;
    }

    public String getVideo() {
        return video;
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

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }

    public void setTaskSubmitId(String taskSubmitId) {
        this.taskSubmitId = taskSubmitId;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public UserInfo getUserBox() {
        return userBox;
    }

    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }
}
