/*
 * Carries the answer to a recharge order: the order number, an Alipay order string, and the fields
 * a WeChat Pay PayReq is built from. Only the Alipay string has a setter; all other fields are
 * read-only here, so they must be filled from outside this class.
 */
package com.norviza.clubprogram.entiy.recharge;

/**
 * 充值下单的结果：订单号、支付宝订单串，以及微信支付 PayReq 所需的字段。
 */
public class RechargeData {
    private String orderNum;
    private String aliPayOrderStr;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword and cannot be a field name, so that value is held under this name.
     */
    private String packageValue;
    private String sign;

    public String getOrderNum() {
        return orderNum;
    }

    public String getAliPayOrderStr() {
        return aliPayOrderStr;
    }

    public void setAliPayOrderStr(String aliPayOrderStr) {
        this.aliPayOrderStr = aliPayOrderStr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
