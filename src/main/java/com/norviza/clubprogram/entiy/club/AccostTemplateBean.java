/*
 * Carries one template's id, content, content type, status and success rate. It also has two local
 * boolean flags, selected and playing, which start false and change only through their setters.
 */
package com.norviza.clubprogram.entiy.club;

public class AccostTemplateBean {
    private int accostTemplateId;
    private String content;
    private int contentType;
    private int status;
    /**
     * successRate is kept as a String, so any arithmetic or comparison on it needs parsing by the
     * caller.
     */
    private String successRate;
    /**
     * The field is named isPlaying, but its accessors are isPlaying() and setPlaying(), so
     * bean-style tools see a property called playing.
     */
    private boolean isPlaying;

    public int getAccostTemplateId() {
        return accostTemplateId;
    }

    public void setAccostTemplateId(int accostTemplateId) {
        this.accostTemplateId = accostTemplateId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(String successRate) {
        this.successRate = successRate;
    }

    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
