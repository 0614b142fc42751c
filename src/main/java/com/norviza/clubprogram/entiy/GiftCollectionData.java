/*
 * Groups one gift collection's name, its locked and unlocked lists of GiftDetailInfoData, two
 * counts, and two view flags. Each value is stored and returned exactly as given.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class GiftCollectionData {
    private String collectionName;
    private List<GiftDetailInfoData> lockedList;
    /**
     * totalCount and unlockedCount are separate numbers. No code here derives them from lockedList
     * or unlockedList, so they can disagree with the sizes of those lists.
     */
    private long totalCount;
    private long unlockedCount;

    public String getCollectionName() {
        return collectionName;
    }

    public List<GiftDetailInfoData> getLockedList() {
        return lockedList;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public long getUnlockedCount() {
        return unlockedCount;
    }

    public List<GiftDetailInfoData> getUnlockedList() {
        return unlockedList;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setLockedList(List<GiftDetailInfoData> lockedList) {
        this.lockedList = lockedList;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnlockedCount(long unlockedCount) {
        this.unlockedCount = unlockedCount;
    }

    public void setUnlockedList(List<GiftDetailInfoData> unlockedList) {
        this.unlockedList = unlockedList;
    }

    /**
     * This field is declared after its accessors, but field order has no effect on behaviour in
     * this class.
     */
    private List<GiftDetailInfoData> unlockedList;

    private boolean selected = false;
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Starts as true, unlike selected, so a new instance reports showUnlock as true until it is
     * set otherwise.
     */
    private boolean showUnlock = true;

    public boolean isShowUnlock() {
        return showUnlock;
    }

    public void setShowUnlock(boolean showUnlock) {
        this.showUnlock = showUnlock;
    }
}
