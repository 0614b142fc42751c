/*
 * Holds four int settings, a charm value and prices for song orders, video and voice, each stored
 * and returned as given with no range check.
 */
package com.norviza.clubprogram.entiy;

public class IncomeConfigBean {
    /**
     * All four fields start at 0 until set, so an unfilled instance reports zero for every price.
     */
    private int charmValue;
    private int songOrderPrice;
    private int videoPrice;
    private int voicePrice;

    public int getCharmValue() {
        return charmValue;
    }

    public int getSongOrderPrice() {
        return songOrderPrice;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public int getVoicePrice() {
        return voicePrice;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setSongOrderPrice(int songOrderPrice) {
        this.songOrderPrice = songOrderPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public void setVoicePrice(int voicePrice) {
        this.voicePrice = voicePrice;
    }
}
