/*
 * Holds one identity-certification record: a numeric id, a real name, a card number and an
 * alipayAccount value, each read and replaced through plain getters and setters. Because the class
 * implements Serializable, adding, removing or retyping a field changes its Java serialized form.
 */
package com.norviza.clubprogram.entiy.my;

import java.io.Serializable;

public class CertificationData implements Serializable {
    private long certificationId;
    private String realName;
    private String cardNo;
    private String alipayAccount;

    /**
     * Only the card number and real name are set here, so certificationId stays 0 and
     * alipayAccount stays null until their setters run.
     */
    public CertificationData(String cardNo, String realName) {
        this.cardNo = cardNo;
        this.realName = realName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public long getCertificationId() {
        return certificationId;
    }

    public String getRealName() {
        return realName;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCertificationId(long certificationId) {
        this.certificationId = certificationId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
