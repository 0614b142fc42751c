/*
 * Holds an int payStatus and a string asssetDiamond, set and read through plain accessors with no
 * checks; payStatus reads 0 and asssetDiamond null until their setters run.
 */
package com.norviza.clubprogram.entiy.recharge;

public class PayStatus {

    private int payStatus;
    private String asssetDiamond;

    public String getAsssetDiamond() {
        return asssetDiamond;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setAsssetDiamond(String asssetDiamond) {
        this.asssetDiamond = asssetDiamond;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
