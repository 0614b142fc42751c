/*
 * Carries a single figure, last month's income, as a String with a plain getter and setter.
 */
package com.norviza.clubprogram.easemob.order;

public class LastIncomeBean {

    private String lastMonthIncome;

    public String getLastMonthIncome() {
        return lastMonthIncome;
    }

    public void setLastMonthIncome(String lastMonthIncome) {
        this.lastMonthIncome = lastMonthIncome;
    }
}
