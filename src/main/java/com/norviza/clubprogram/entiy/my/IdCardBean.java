/*
 * Holds the result of an ID card check, the boolean isok and a reason string, each with a plain
 * accessor; isok is false until set.
 */
package com.norviza.clubprogram.entiy.my;

public class IdCardBean {

    private String reason;
    private boolean isok;

    public String getReason() {
        return reason;
    }

    public boolean isIsok() {
        return isok;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
