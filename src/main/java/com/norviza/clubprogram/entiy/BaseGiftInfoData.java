/*
 * Holds five gift counters: a rank, received and sent counts, and total and unlocked template
 * counts. All are primitive ints with plain getters and setters, so an unset counter reads 0 and
 * cannot be told apart from a real zero.
 */
package com.norviza.clubprogram.entiy;

/**
 * 收到总礼物数
 */
public class BaseGiftInfoData {

    private int giftCollectionRank;
    private int receivedGiftCount;
    private int sentGiftCount;
    /**
     * Stored apart from unlockedGiftTemplateCount; nothing here keeps the unlocked count at or
     * below this total, so a ratio such as 3 of 10 must guard a total of 0.
     */
    private int totalGiftTemplateCount;
    private int unlockedGiftTemplateCount;

    public int getGiftCollectionRank() {
        return giftCollectionRank;
    }

    public int getReceivedGiftCount() {
        return receivedGiftCount;
    }

    public int getSentGiftCount() {
        return sentGiftCount;
    }

    public int getTotalGiftTemplateCount() {
        return totalGiftTemplateCount;
    }

    public int getUnlockedGiftTemplateCount() {
        return unlockedGiftTemplateCount;
    }

    public void setGiftCollectionRank(int giftCollectionRank) {
        this.giftCollectionRank = giftCollectionRank;
    }

    public void setReceivedGiftCount(int receivedGiftCount) {
        this.receivedGiftCount = receivedGiftCount;
    }

    public void setSentGiftCount(int sentGiftCount) {
        this.sentGiftCount = sentGiftCount;
    }

    public void setTotalGiftTemplateCount(int totalGiftTemplateCount) {
        this.totalGiftTemplateCount = totalGiftTemplateCount;
    }

    public void setUnlockedGiftTemplateCount(int unlockedGiftTemplateCount) {
        this.unlockedGiftTemplateCount = unlockedGiftTemplateCount;
    }
}
