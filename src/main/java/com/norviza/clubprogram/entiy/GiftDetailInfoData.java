/*
 * Describes a single gift entry with image strings, a name, a scene, a diamond string, a template
 * id, a count and two long flags. Values are stored exactly as passed, and no method converts or
 * checks them.
 */
package com.norviza.clubprogram.entiy;

// 礼物收集 礼物图鉴 单个礼物详情bean
public class GiftDetailInfoData {
    private String cartoonUrl;
    private long count;
    /**
     * diamond is held as a String rather than a number, so any arithmetic on it needs a parse by
     * the caller.
     */
    private String diamond;
    private long giftTemplateId;
    /**
     * isLock and isLuck are longs, not booleans. Nothing here limits them to 0 or 1, so callers
     * decide how any other value reads.
     */
    private long isLock;
    private long isLuck;
    private String labelUrl;
    private String logo;
    private String name;
    private String scene;
    /**
     * shadowLogo sits beside logo as an independent string. Neither getter falls back to the other
     * when one is null.
     */
    private String shadowLogo;

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public long getCount() {
        return count;
    }

    public String getDiamond() {
        return diamond;
    }

    public long getGiftTemplateId() {
        return giftTemplateId;
    }

    public long getIsLock() {
        return isLock;
    }

    public long getIsLuck() {
        return isLuck;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getScene() {
        return scene;
    }

    public String getShadowLogo() {
        return shadowLogo;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setGiftTemplateId(long giftTemplateId) {
        this.giftTemplateId = giftTemplateId;
    }

    public void setIsLock(long isLock) {
        this.isLock = isLock;
    }

    public void setIsLuck(long isLuck) {
        this.isLuck = isLuck;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setShadowLogo(String shadowLogo) {
        this.shadowLogo = shadowLogo;
    }
}
