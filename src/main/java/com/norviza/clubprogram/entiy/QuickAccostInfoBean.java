/*
 * Bundles a list of avatars, the recommended accost entries and a cannotUseMessage string. The
 * setters assign the lists directly, so the getters hand back the same list objects the setters
 * received.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class QuickAccostInfoBean {
    private List<String> userAvatars;
    private List<QuickAccostContentBean> recommendAccostContents;
    /**
     * Stays null until set; no getter substitutes a default message or an empty list.
     */
    private String cannotUseMessage;

    public String getCannotUseMessage() {
        return cannotUseMessage;
    }

    public List<QuickAccostContentBean> getRecommendAccostContents() {
        return recommendAccostContents;
    }

    public List<String> getUserAvatars() {
        return userAvatars;
    }

    public void setCannotUseMessage(String cannotUseMessage) {
        this.cannotUseMessage = cannotUseMessage;
    }

    public void setRecommendAccostContents(List<QuickAccostContentBean> recommendAccostContents) {
        this.recommendAccostContents = recommendAccostContents;
    }

    public void setUserAvatars(List<String> userAvatars) {
        this.userAvatars = userAvatars;
    }
}
