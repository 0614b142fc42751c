/*
 * Describes one user's task or punishment state as a serializable bean. It holds a type, text
 * contents, an int submission flag, start and end times, and a red packet id. getNickname is the
 * only accessor with logic: it returns a ChatHelper remark for userId when that remark is
 * non-empty, and the stored nickname otherwise.
 */
package com.norviza.clubprogram.entiy.club;

import android.text.TextUtils;

import app.chat.helper.ChatHelper;

import java.io.Serializable;

public class GameStatus implements Serializable {

    private String userId;

    private int type;

    private String taskContent;

    private int isSubmitDayTask;

    /**
     * startTime and endTime are longs with no ordering check, so endTime may be set before
     * startTime. Any duration, such as endTime - startTime, must be computed by the caller.
     */
    private long startTime;

    private long endTime;

    private String nickname;

    private String punishmentContent;

    private int punishmentStatus;

    private int redpacketId;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsSubmitDayTask() {
        return isSubmitDayTask;
    }

    public void setIsSubmitDayTask(int isSubmitDayTask) {
        this.isSubmitDayTask = isSubmitDayTask;
    }

    public String getNickname() {
        // The remark is looked up again on each call rather than cached, so a later change to it
        // is seen on the next read.
        String remark=ChatHelper.getInstance().getRemark(userId);
        if(!TextUtils.isEmpty(remark)){
            return remark;
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPunishmentContent() {
        return punishmentContent;
    }

    public void setPunishmentContent(String punishmentContent) {
        this.punishmentContent = punishmentContent;
    }

    public int getPunishmentStatus() {
        return punishmentStatus;
    }

    public void setPunishmentStatus(int punishmentStatus) {
        this.punishmentStatus = punishmentStatus;
    }

    public int getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(int redpacketId) {
        this.redpacketId = redpacketId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
