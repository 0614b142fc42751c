/*
 * Describes one game with description, id, icon, name, package size, digest and URL, a list of
 * GameRewardData rewards, a version code and a voice price. It declares every field of
 * GameInfoData plus desc, rewards and voicePrice, but neither class extends or converts to the
 * other, so a change to a shared field means editing both.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

/**
 * 游戏详情
 */
public class GameDetailData {

    private String desc;  //游戏描述
    private long gameId;
    private String icon; //游戏icon url
    private String name; //游戏名字
    /**
     * A long, so sizes above the int limit of 2,147,483,647 bytes fit.
     */
    private long packageBytes; //安装包大小
    /**
     * Held as a String, so comparing it with a computed digest depends on letter case unless
     * equalsIgnoreCase is used.
     */
    private String packageMd5;  //安装包md5
    private String packageUrl;  //安装包url
    private List<GameRewardData> rewards; //游戏奖励
    private long versionCode;//目前游戏版本
    private long voicePrice; //声音单价


    public String getDesc() {
        return desc;
    }

    public long getGameId() {
        return gameId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getPackageBytes() {
        return packageBytes;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public List<GameRewardData> getRewards() {
        return rewards;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public long getVoicePrice() {
        return voicePrice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageBytes(long packageBytes) {
        this.packageBytes = packageBytes;
    }

    public void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setRewards(List<GameRewardData> rewards) {
        this.rewards = rewards;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVoicePrice(long voicePrice) {
        this.voicePrice = voicePrice;
    }
}
