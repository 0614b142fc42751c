/*
 * Holds a snapshot of income figures and four ranked lists of per-user income entries, using plain
 * getters and setters with no checks or conversions. Every amount is kept as a String exactly as
 * set, so any parsing or formatting falls to the caller. The nested entry type carries one user's
 * city, sex, two tag lists, income and id.
 */
package com.norviza.clubprogram.easemob.order;

import com.norviza.clubprogram.entiy.my.LabelData;

import java.util.List;

public class IncomeBean {

    /**
     * Stored and returned unchanged; nothing here checks that it holds a number.
     */
    private String predictThisMonthIncome;
    private String todayGiftIncome;
    private String todayIncome;
    private String todayTalkIncome;
    private String todayVoiceIncome;
    /**
     * All four rank lists share one element type and stay null until their setter runs; getters
     * hand back the stored reference, so a caller that edits the returned list edits this bean's
     * list.
     */
    private List<IncomeRankListBean> giftIncomeRankList;
    private List<IncomeRankListBean> incomeRankList;
    private List<IncomeRankListBean> talkIncomeRankList;
    private List<IncomeRankListBean> voiceIncomeRankList;

    public String getPredictThisMonthIncome() {
        return predictThisMonthIncome;
    }

    public void setPredictThisMonthIncome(String predictThisMonthIncome) {
        this.predictThisMonthIncome = predictThisMonthIncome;
    }

    public String getTodayGiftIncome() {
        return todayGiftIncome;
    }

    public void setTodayGiftIncome(String todayGiftIncome) {
        this.todayGiftIncome = todayGiftIncome;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }

    public String getTodayTalkIncome() {
        return todayTalkIncome;
    }

    public void setTodayTalkIncome(String todayTalkIncome) {
        this.todayTalkIncome = todayTalkIncome;
    }

    public String getTodayVoiceIncome() {
        return todayVoiceIncome;
    }

    public void setTodayVoiceIncome(String todayVoiceIncome) {
        this.todayVoiceIncome = todayVoiceIncome;
    }

    public List<IncomeRankListBean> getGiftIncomeRankList() {
        return giftIncomeRankList;
    }

    public void setGiftIncomeRankList(List<IncomeRankListBean> giftIncomeRankList) {
        this.giftIncomeRankList = giftIncomeRankList;
    }

    public List<IncomeRankListBean> getIncomeRankList() {
        return incomeRankList;
    }

    public void setIncomeRankList(List<IncomeRankListBean> incomeRankList) {
        this.incomeRankList = incomeRankList;
    }

    public List<IncomeRankListBean> getTalkIncomeRankList() {
        return talkIncomeRankList;
    }

    public void setTalkIncomeRankList(List<IncomeRankListBean> talkIncomeRankList) {
        this.talkIncomeRankList = talkIncomeRankList;
    }

    public List<IncomeRankListBean> getVoiceIncomeRankList() {
        return voiceIncomeRankList;
    }

    public void setVoiceIncomeRankList(List<IncomeRankListBean> voiceIncomeRankList) {
        this.voiceIncomeRankList = voiceIncomeRankList;
    }

    /**
     * Static nested, so entries can be built and filled without an enclosing IncomeBean.
     */
    public static class IncomeRankListBean {

        private String cityCode;
        private String cityName;
        /**
         * Defaults to 0 when never set; the meaning of each value is not defined here.
         */
        private int sex;
        private List<LabelData> selfTagList;
        /**
         * This user's own figure, separate from the outer bean's todayIncome.
         */
        private String todayIncome;
        private String userId;
        private List<LabelData> interestTagList;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Declared as List<?> though the field holds LabelData, so callers see elements only as
         * Object unless they cast.
         */
        public List<?> getSelfTagList() {
            return selfTagList;
        }

        public List<LabelData> getInterestTagList()
        {
            return interestTagList;
        }

        public void setInterestTagList(List<LabelData> interestTagList)
        {
            this.interestTagList = interestTagList;
        }

        public void setSelfTagList(List<LabelData> selfTagList) {
            this.selfTagList = selfTagList;
        }

        public String getTodayIncome() {
            return todayIncome;
        }

        public void setTodayIncome(String todayIncome) {
            this.todayIncome = todayIncome;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
