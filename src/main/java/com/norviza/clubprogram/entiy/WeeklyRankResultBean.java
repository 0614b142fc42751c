/*
 * Groups one weekly ranking result: last week's and this week's lists of RankItemBean, the current
 * user's value for this week as text, and a description string. Accessors pass the list references
 * through unchanged, so either list is null until set.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class WeeklyRankResultBean {
    private List<RankItemBean> lastWeekRankList;

    private List<RankItemBean> thisWeekRankList;

    private String thisWeekUserValue;


    public List<RankItemBean> getLastWeekRankList() {
        return lastWeekRankList;
    }

    /**
     * rankDesc is declared below this getter. Java resolves fields anywhere in the class body, so
     * the order has no effect.
     */
    public String getRankDesc() {
        return rankDesc;
    }

    /**
     * 提示说明
     */
    private String rankDesc;

    public List<RankItemBean> getThisWeekRankList() {
        return thisWeekRankList;
    }

    public String getThisWeekUserValue() {
        return thisWeekUserValue;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getLastWeekRankList.
     */
    public void setLastWeekRankList(List<RankItemBean> lastWeekRankList) {
        this.lastWeekRankList = lastWeekRankList;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public void setThisWeekRankList(List<RankItemBean> thisWeekRankList) {
        this.thisWeekRankList = thisWeekRankList;
    }

    public void setThisWeekUserValue(String thisWeekUserValue) {
        this.thisWeekUserValue = thisWeekUserValue;
    }
}
