/*
 * Plain bean pairing an icon string with a title through getters and setters, with no checks.
 */
package com.norviza.clubprogram.entiy;

/**
 * 游戏奖励的一项。
 */
public class GameRewardData {
    private String icon;
    private String title;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
