/*
 * Holds four int visibility and recommendation flags behind plain getters and setters; no rule
 * ties the flags together, so any mix the setters receive is kept.
 */
package com.norviza.clubprogram.entiy;

/**
 * 动态审核情况
 */
public class DynamicCheckData {

    private int isOnlyVisibleToFriend; //不显示在动态广场中，好友，女生（终身vip），置顶，上传图片和视频,设为仅好友可见
    /**
     * Reads 0 when never set, as do the other three flags.
     */
    private int isRecommend;
    private int isVisible; //   发布动态，显示在动态广场中，详情见动态中的权益说明
    private int isVisibleToCheckAccount; //显示在动态广场中，看账号，上传图片和视频，仅审核账号（根据动态账号owner_类型=1）会显示此动态，其他人看不到动态，

    public int getIsOnlyVisibleToFriend() {
        return isOnlyVisibleToFriend;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public int getIsVisibleToCheckAccount() {
        return isVisibleToCheckAccount;
    }

    public void setIsOnlyVisibleToFriend(int isOnlyVisibleToFriend) {
        this.isOnlyVisibleToFriend = isOnlyVisibleToFriend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public void setIsVisibleToCheckAccount(int isVisibleToCheckAccount) {
        this.isVisibleToCheckAccount = isVisibleToCheckAccount;
    }
}
