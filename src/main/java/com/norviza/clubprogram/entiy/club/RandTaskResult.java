/*
 * Pairs one daily task template with a list of task videos. Both are plain references set and
 * returned as they are, and videoList stays null until setVideoList is called.
 */
package com.norviza.clubprogram.entiy.club;

import java.util.List;

public class RandTaskResult {
    private TaskTemplateData dayTask;

    public TaskTemplateData getDayTask() {
        return dayTask;
    }

    public void setDayTask(TaskTemplateData dayTask) {
        this.dayTask = dayTask;
    }

    public List<TaskVideoData> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<TaskVideoData> videoList) {
        this.videoList = videoList;
    }

    private List<TaskVideoData> videoList;
}
