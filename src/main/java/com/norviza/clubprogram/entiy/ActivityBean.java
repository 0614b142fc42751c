/*
 * Plain bean of two strings with getters and setters; nothing is checked, so either one reads null
 * until set.
 */
package com.norviza.clubprogram.entiy;

/**
 * 活动横幅：图片和点击后打开的链接。
 */
public class ActivityBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
