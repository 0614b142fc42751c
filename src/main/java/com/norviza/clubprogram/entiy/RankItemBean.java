/*
 * Couples one ranked user with that entry's value, which is kept as a String and never parsed, so
 * nothing in this class orders or compares entries.
 */
package com.norviza.clubprogram.entiy;

public class RankItemBean {
    private String value;
    private RankItemUserBean user;

    public RankItemUserBean getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public void setUser(RankItemUserBean user) {
        this.user = user;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
