/*
 * Read-only pair of name and url; with no setters, the values can only arrive from outside this
 * class.
 */
package com.norviza.clubprogram.entiy;

/**
 * 版本信息里的活动配置：动态页活动标签的名字和网页地址。
 */
public class PromotionConfig {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
