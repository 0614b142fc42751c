/*
 * Plain bean that wraps one withdrawal id string, with a getter and a setter.
 */
package com.norviza.clubprogram.entiy.my;

/**
 * 提现申请的结果。
 */
public class CashOutData {
    private String withdrawId;

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }
}
