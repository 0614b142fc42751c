/*
 * Holds one record's picture content, text content and time, all as strings set through setters
 * and returned unchanged by getters; no parsing or checking happens here.
 */
package com.norviza.clubprogram.entiy;

/**
 * 主动招呼记录相关
 */
public class AccostRecordData {


    private String picContent;
    private String textContent;
    private String time;

    public String getPicContent() {
        return picContent;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTime() {
        return time;
    }

    public void setPicContent(String picContent) {
        this.picContent = picContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
