/*
 * Carries a ranked list of users for an activity. The outer class only wraps the list, and each
 * GameRankListBean entry holds one user's profile, game income, charm level, city and two tag
 * lists. Every member is a getter or setter except getNickname, which asks ChatHelper for a remark
 * on each call. Values arrive only through the setters, so each field stays null or zero until
 * set.
 */
package com.norviza.clubprogram.entiy.community;

import android.text.TextUtils;

import com.norviza.clubprogram.entiy.my.LabelData;

import app.chat.helper.ChatHelper;

import java.util.List;

public class ActivityRankData {


    /**
     * Null until setGameRankList is called; the getter returns the same list reference, so changes
     * made by callers show up here.
     */
    private List<GameRankListBean> gameRankList;

    public List<GameRankListBean> getGameRankList() {
        return gameRankList;
    }

    public void setGameRankList(List<GameRankListBean> gameRankList) {
        this.gameRankList = gameRankList;
    }

    /**
     * Static nested, so entries can be created without an outer ActivityRankData instance.
     */
    public static class GameRankListBean {

        private String nickname;
        private String userId;
        private int sex;
        private String avatar;
        /**
         * Held as a String rather than a number, so any formatting or arithmetic is left to the
         * caller.
         */
        private String gameIncome;
        private String charmLevel;
        private String cityName;
        private String cityCode;
        /**
         * Plain int position as stored; nothing here checks that ranks are unique or match the
         * list order.
         */
        private int rank;

        private List<LabelData> selfTagList;
        private List<LabelData> interestTagList;

        public String getAvatar() {
            return avatar;
        }

        public String getCharmLevel() {
            return charmLevel;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getGameIncome() {
            return gameIncome;
        }

        public List<LabelData> getInterestTagList() {
            return interestTagList;
        }

        /**
         * The lookup runs on every call, so a remark added or cleared later is picked up without
         * touching the field. Example: a remark of null or "" makes TextUtils.isEmpty true, and
         * the stored nickname is returned, which may itself be null.
         */
        public String getNickname() {
            // A remark set for this user takes precedence over the nickname
            String remark = ChatHelper.getInstance().getRemark(userId);
            if (!TextUtils.isEmpty(remark)) {
                return remark;
            }
            return nickname;
        }

        public int getRank() {
            return rank;
        }

        public List<LabelData> getSelfTagList() {
            return selfTagList;
        }

        public int getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCharmLevel(String charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setGameIncome(String gameIncome) {
            this.gameIncome = gameIncome;
        }

        public void setInterestTagList(List<LabelData> interestTagList) {
            this.interestTagList = interestTagList;
        }

        /**
         * Changes only the fallback value; while ChatHelper holds a remark for userId, getNickname
         * keeps returning the remark.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setSelfTagList(List<LabelData> selfTagList) {
            this.selfTagList = selfTagList;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Also the key for the remark lookup in getNickname, so changing it can change the
         * displayed name.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
