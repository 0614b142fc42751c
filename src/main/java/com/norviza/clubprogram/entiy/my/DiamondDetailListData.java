/*
 * Carries one diamond detail entry: ids for the entry and the user, integer type and status codes,
 * the diamond amount as text, a remark, a creation time string, an avatar and a targetId. There
 * are only plain getters and setters, with no parsing or validation, so amounts and times keep
 * whatever text was stored.
 */
package com.norviza.clubprogram.entiy.my;

public class DiamondDetailListData {
    private int diamondDetailId;
    private int userId;
    private int type;
    private int status;
    /**
     * The amount is kept as text and has to be converted before any arithmetic.
     */
    private String diamond;
    private String remark;
    private String gmtCreate;
    private String avatar;
    /**
     * targetId is a String while userId is an int, so the two cannot be compared directly without
     * a conversion.
     */
    private String targetId;

    public String getAvatar() {
        return avatar;
    }

    public String getDiamond() {
        return diamond;
    }

    public int getDiamondDetailId() {
        return diamondDetailId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setDiamondDetailId(int diamondDetailId) {
        this.diamondDetailId = diamondDetailId;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
