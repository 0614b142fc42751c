package com.norviza.clubprogram.entiy.recharge;

/**
 * 充值下单的结果：支付宝订单串。
 */
public class RechargeData {
    private String aliPayOrderStr;

    public String getAliPayOrderStr() {
        return aliPayOrderStr;
    }

    public void setAliPayOrderStr(String aliPayOrderStr) {
        this.aliPayOrderStr = aliPayOrderStr;
    }
}
