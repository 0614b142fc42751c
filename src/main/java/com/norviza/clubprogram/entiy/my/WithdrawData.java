/*
 * Describes one withdrawal record: ids for the withdrawal and the user, an integer status, the
 * diamond amount as an int, the money amount as text, the payout account and real name, a creation
 * time string, a sucTime long and a failReason. There are only plain getters and setters, so
 * status codes and times are not interpreted here.
 */
package com.norviza.clubprogram.entiy.my;

public class WithdrawData {
    private int status;
    private long withdrawId;
    private String alipayAccount;
    private String withdrawMoney;
    private String gmtCreate;
    /**
     * withdrawDiamond is an int while withdrawMoney is a String, so each amount needs its own
     * handling when shown or compared.
     */
    private int withdrawDiamond;
    /**
     * sucTime is a long that stays 0 when unset, while gmtCreate is text, so the two times use
     * different representations.
     */
    private long sucTime;
    private String alipayRealname;
    private String failReason;
    private long userId;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayRealname() {
        return alipayRealname;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public int getStatus() {
        return status;
    }

    public long getSucTime() {
        return sucTime;
    }

    public long getUserId() {
        return userId;
    }

    public int getWithdrawDiamond() {
        return withdrawDiamond;
    }

    public long getWithdrawId() {
        return withdrawId;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayRealname(String alipayRealname) {
        this.alipayRealname = alipayRealname;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSucTime(long sucTime) {
        this.sucTime = sucTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWithdrawDiamond(int withdrawDiamond) {
        this.withdrawDiamond = withdrawDiamond;
    }

    public void setWithdrawId(long withdrawId) {
        this.withdrawId = withdrawId;
    }

    public void setWithdrawMoney(String withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }
}
