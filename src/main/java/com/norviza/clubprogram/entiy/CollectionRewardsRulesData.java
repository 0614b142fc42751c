/*
 * Plain bean of a title and a subtitle with getters and setters and no logic; unset fields read as
 * null.
 */
package com.norviza.clubprogram.entiy;

/**
 * 礼物收集奖励规则的一条。
 */
public class CollectionRewardsRulesData {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
