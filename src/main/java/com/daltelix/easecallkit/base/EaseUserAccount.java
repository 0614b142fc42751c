/*
 * Pair of an RTC uid and an IM user name; both fields are set only in the constructor and have no
 * setters.
 */
package com.daltelix.easecallkit.base;

/**
 * An RTC uid and the IM user behind it.
 */
public class EaseUserAccount {
    private int uid;
    private String userName;

    public EaseUserAccount(int uid, String userName) {
        this.uid = uid;
        this.userName = userName;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
