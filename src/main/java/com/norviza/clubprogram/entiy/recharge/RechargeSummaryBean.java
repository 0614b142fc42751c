/*
 * Groups RechargeTemplate values: two single entries, firstPay and invitePrivilegePay, plus a
 * list, each kept by the reference handed to its setter.
 */
package com.norviza.clubprogram.entiy.recharge;

import java.util.List;

public class RechargeSummaryBean {

    private RechargeTemplate firstPay;
    private RechargeTemplate invitePrivilegePay;
    /**
     * Stays null until setList is called; getList returns that same list object, so changes made
     * through it show in this bean.
     */
    private List<RechargeTemplate> list;

    public RechargeTemplate getFirstPay() {
        return firstPay;
    }

    public RechargeTemplate getInvitePrivilegePay() {
        return invitePrivilegePay;
    }

    public List<RechargeTemplate> getList() {
        return list;
    }

    public void setFirstPay(RechargeTemplate firstPay) {
        this.firstPay = firstPay;
    }

    public void setInvitePrivilegePay(RechargeTemplate invitePrivilegePay) {
        this.invitePrivilegePay = invitePrivilegePay;
    }

    public void setList(List<RechargeTemplate> list) {
        this.list = list;
    }
}
