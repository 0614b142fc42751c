/*
 * Holds one wish entry: a thank-you text, a completed count, a wanted gift count, the wishlist id,
 * and a gift template kept both as an id and as a GiftTemplateData object. Every accessor reads or
 * writes its field with no checks.
 */
package com.norviza.clubprogram.entiy;

import com.norviza.clubprogram.entiy.club.GiftTemplateData;

public class WishData {

    private String waysToThank;
    /**
     * Counts and ids are longs and read as 0 when never set. Nothing here checks that
     * completeCount stays at or below giftCount.
     */
    private long completeCount;
    private long wishlistId;
    private long giftCount;
    /**
     * Kept separately from giftTemplate. Either can be set without the other, and nothing checks
     * that they refer to the same template.
     */
    private long giftTemplateId;

    /**
     * Sits above the field it writes. Member order within a Java class body has no effect.
     */
    public void setGiftTemplate(GiftTemplateData giftTemplate) {
        this.giftTemplate = giftTemplate;
    }

    private GiftTemplateData giftTemplate;


    public long getCompleteCount() {
        return completeCount;
    }

    public long getGiftCount() {
        return giftCount;
    }

    public GiftTemplateData getGiftTemplate() {
        return giftTemplate;
    }

    public long getGiftTemplateId() {
        return giftTemplateId;
    }

    public String getWaysToThank() {
        return waysToThank;
    }

    public long getWishlistId() {
        return wishlistId;
    }

    public void setCompleteCount(long completeCount) {
        this.completeCount = completeCount;
    }

    public void setWishlistId(long wishlistId) {
        this.wishlistId = wishlistId;
    }

    public void setGiftCount(long giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftTemplateId(long giftTemplateId) {
        this.giftTemplateId = giftTemplateId;
    }

    public void setWaysToThank(String waysToThank) {
        this.waysToThank = waysToThank;
    }
}
