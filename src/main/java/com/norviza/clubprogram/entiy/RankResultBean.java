/*
 * Gathers one ranking result: a description, the current user's value for today, today's and
 * yesterday's lists of RankItemBean, and the RewardConfigBean holding the diamond rewards for the
 * top three places.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class RankResultBean {

    private String rankDesc;
    /**
     * Kept as a String like RankItemBean.value, so no numeric ranking or comparison happens in
     * this class.
     */
    private String todayUserValue;
    /**
     * The two lists are separate references; either one may be null if never set, and setting one
     * does not touch the other.
     */
    private List<RankItemBean> todayRankList;
    private List<RankItemBean> yesterdayRankList;
    private RewardConfigBean rewardConfig;

    public String getRankDesc() {
        return rankDesc;
    }

    public RewardConfigBean getRewardConfig() {
        return rewardConfig;
    }

    public List<RankItemBean> getTodayRankList() {
        return todayRankList;
    }

    public String getTodayUserValue() {
        return todayUserValue;
    }

    public List<RankItemBean> getYesterdayRankList() {
        return yesterdayRankList;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public void setRewardConfig(RewardConfigBean rewardConfig) {
        this.rewardConfig = rewardConfig;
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
}
