/*
 * Describes one recharge option in six fields with plain getters and setters; diamond counts are
 * ints while money and underlinedPrice are kept as strings, so no number format or rounding is
 * applied here.
 */
package com.norviza.clubprogram.entiy.recharge;

public class RechargeTemplate {

    private int diamond;
    /**
     * An int stored as given; nothing here limits it to 0 or 1, and it reads 0 until set.
     */
    private int isFirst;
    /**
     * Kept as text exactly as passed in, like underlinedPrice; any arithmetic on it needs parsing
     * first.
     */
    private String money;
    private String payTemplateId;
    private int plusDiamond;
    private String underlinedPrice;

    public int getDiamond() {
        return diamond;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public String getMoney() {
        return money;
    }

    public String getPayTemplateId() {
        return payTemplateId;
    }

    public int getPlusDiamond() {
        return plusDiamond;
    }

    public String getUnderlinedPrice() {
        return underlinedPrice;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayTemplateId(String payTemplateId) {
        this.payTemplateId = payTemplateId;
    }

    public void setPlusDiamond(int plusDiamond) {
        this.plusDiamond = plusDiamond;
    }

    public void setUnderlinedPrice(String underlinedPrice) {
        this.underlinedPrice = underlinedPrice;
    }
}
