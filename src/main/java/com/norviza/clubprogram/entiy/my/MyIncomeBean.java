/*
 * Holds an income breakdown, one String per source: gifts, invites, luck boxes, a newer-talk
 * reward, rank, song orders, system rewards, talk, video and voice, plus totalIncome. The values
 * are stored and returned as text with no parsing, so their formatting is whatever the setter
 * received.
 */
package com.norviza.clubprogram.entiy.my;

public class MyIncomeBean {
    /**
     * Every amount is a String and is null until its setter runs. To add amounts exactly, parse
     * them with a decimal type such as BigDecimal rather than double.
     */
    private String giftIncome;
    private String inviteIncome;
    private String luckBoxIncome;
    private String newerTalkReward;
    private String rankIncome;
    private String songOrderIncome;
    private String systemReward;
    private String talkIncome;
    /**
     * totalIncome is a separate field and nothing here sums the per-source fields, so it matches
     * them only if whoever sets it keeps it in step.
     */
    private String totalIncome;
    private String videoIncome;
    private String voiceIncome;

    public String getGiftIncome() {
        return giftIncome;
    }

    public String getInviteIncome() {
        return inviteIncome;
    }

    public String getLuckBoxIncome() {
        return luckBoxIncome;
    }

    public String getNewerTalkReward() {
        return newerTalkReward;
    }

    public String getRankIncome() {
        return rankIncome;
    }

    public String getSongOrderIncome() {
        return songOrderIncome;
    }

    public String getSystemReward() {
        return systemReward;
    }

    public String getTalkIncome() {
        return talkIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getVideoIncome() {
        return videoIncome;
    }

    public String getVoiceIncome() {
        return voiceIncome;
    }

    public void setGiftIncome(String giftIncome) {
        this.giftIncome = giftIncome;
    }

    public void setInviteIncome(String inviteIncome) {
        this.inviteIncome = inviteIncome;
    }

    public void setLuckBoxIncome(String luckBoxIncome) {
        this.luckBoxIncome = luckBoxIncome;
    }

    public void setNewerTalkReward(String newerTalkReward) {
        this.newerTalkReward = newerTalkReward;
    }

    public void setRankIncome(String rankIncome) {
        this.rankIncome = rankIncome;
    }

    public void setSongOrderIncome(String songOrderIncome) {
        this.songOrderIncome = songOrderIncome;
    }

    public void setSystemReward(String systemReward) {
        this.systemReward = systemReward;
    }

    public void setTalkIncome(String talkIncome) {
        this.talkIncome = talkIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setVideoIncome(String videoIncome) {
        this.videoIncome = videoIncome;
    }

    public void setVoiceIncome(String voiceIncome) {
        this.voiceIncome = voiceIncome;
    }
}
