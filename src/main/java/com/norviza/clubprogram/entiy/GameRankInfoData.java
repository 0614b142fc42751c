/*
 * Holds one game's ranking snapshot: an id, a name, a reward image string, rank lists for today
 * and yesterday, a user value for today, and a selection flag that the class never reads itself.
 * Each field is set and read only through its plain accessor pair, with no validation or
 * conversion.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class GameRankInfoData {
    private long gameId;
    private String gameName;
    private String rewardImage;
    private List<RankItemBean> todayRankList;
    private String todayUserValue;
    private List<RankItemBean> yesterdayRankList;

    public long getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes made through it show up in
     * this object. The same holds for the yesterday list.
     */
    public List<RankItemBean> getTodayRankList() {
        return todayRankList;
    }

    public String getTodayUserValue() {
        return todayUserValue;
    }

    public List<RankItemBean> getYesterdayRankList() {
        return yesterdayRankList;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setRewardImage(String rewardImage) {
        this.rewardImage = rewardImage;
    }

    public void setTodayRankList(List<RankItemBean> todayRankList) {
        this.todayRankList = todayRankList;
    }

    public void setTodayUserValue(String todayUserValue) {
        this.todayUserValue = todayUserValue;
    }

    public void setYesterdayRankList(List<RankItemBean> yesterdayRankList) {
        this.yesterdayRankList = yesterdayRankList;
    }


    /**
     * This is the only field here with an explicit start value. The rest begin as 0 or null until
     * set, so a fresh instance reads as not selected.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
