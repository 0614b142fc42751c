/*
 * Holds a task template's id and name as plain mutable fields; RandTaskResult carries one of these
 * as its dayTask.
 */
package com.norviza.clubprogram.entiy.club;

public class TaskTemplateData {

    private String name;
    private int taskTemplateId;

    public String getName() {
        return name;
    }

    public int getTaskTemplateId() {
        return taskTemplateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskTemplateId(int taskTemplateId) {
        this.taskTemplateId = taskTemplateId;
    }
}
