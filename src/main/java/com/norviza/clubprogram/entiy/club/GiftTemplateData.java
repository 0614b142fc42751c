/*
 * Describes one gift template with an id, names, an int diamond value, several image strings, a
 * count, a scene and a luck flag. The only constructor fills the id, name, diamond and logo. Every
 * other field stays null or 0 until its setter runs.
 */
package com.norviza.clubprogram.entiy.club;

public class GiftTemplateData {

    private int giftTemplateId;
    private String name;
    private int diamond;
    private String cartoonUrl;
    private String labelUrl;
    private String logo;
    private String giftLogo;
    /**
     * giftCount is a String, so counting or arithmetic on it needs parsing by the caller.
     */
    private String giftCount;
    private String scene;
    /**
     * giftName and giftLogo are separate from name and logo. Nothing copies one into the other, so
     * each holds only what was set.
     */
    private String giftName;
    /**
     * isLuck is an int flag that reads 0 unless set.
     */
    private int isLuck;

    /**
     * There is no no-argument constructor, so any code creating an instance must supply these four
     * values. For example, new GiftTemplateData(1, name, 10, logo) leaves giftName, giftLogo and
     * cartoonUrl null.
     */
    public GiftTemplateData(int giftTemplateId, String name, int diamond, String logo) {
        this.giftTemplateId = giftTemplateId;
        this.name = name;
        this.diamond = diamond;
        this.logo = logo;
    }

    public int getGiftTemplateId() {
        return giftTemplateId;
    }

    public void setGiftTemplateId(int giftTemplateId) {
        this.giftTemplateId = giftTemplateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGiftLogo() {
        return giftLogo;
    }

    public void setGiftLogo(String giftLogo) {
        this.giftLogo = giftLogo;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getIsLuck() {
        return isLuck;
    }

    public void setIsLuck(int isLuck) {
        this.isLuck = isLuck;
    }
}
