/*
 * Plain bean of the target user id and three content strings for text, audio and image, each with
 * a getter and setter. Nothing is validated, and a kind of content that was not set reads as null.
 */
package com.norviza.clubprogram.entiy;

/**
 * 快捷搭讪的结果：被搭讪用户和发出的文字、语音、图片。
 */
public class QuickAccostResultBean {
    private String userId;
    private String text;
    private String audio;
    private String image;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
