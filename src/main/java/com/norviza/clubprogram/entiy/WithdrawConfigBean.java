/*
 * Holds three int withdrawal settings, each with a plain getter and setter. Nothing is computed or
 * validated here, so each value is whatever was last set, and 0 before any setter runs.
 */
package com.norviza.clubprogram.entiy;

public class WithdrawConfigBean {

    private int normalWithdrawMoney;
    /**
     * The ratio is stored as a plain int; no exchange arithmetic happens in this class.
     */
    private int diamondExchangeRatio;
    private int firstTimeWithdrawMoney;

    public int getNormalWithdrawMoney() {
        return normalWithdrawMoney;
    }

    public void setNormalWithdrawMoney(int normalWithdrawMoney) {
        this.normalWithdrawMoney = normalWithdrawMoney;
    }

    public int getDiamondExchangeRatio() {
        return diamondExchangeRatio;
    }

    public void setDiamondExchangeRatio(int diamondExchangeRatio) {
        this.diamondExchangeRatio = diamondExchangeRatio;
    }

    public int getFirstTimeWithdrawMoney() {
        return firstTimeWithdrawMoney;
    }

    public void setFirstTimeWithdrawMoney(int firstTimeWithdrawMoney) {
        this.firstTimeWithdrawMoney = firstTimeWithdrawMoney;
    }
}
