/*
 * Pairs a userId with a talk count held as a String, so callers must parse the count before doing
 * arithmetic. The only constructor takes both values, so there is no no-argument one.
 */
package com.norviza.clubprogram.entiy.club;

public class UserTalkBean {
    private String userId;
    private String talkCount;

    public UserTalkBean(String userId, String talkCount) {
        this.userId = userId;
        this.talkCount = talkCount;
    }

    public String getTalkCount() {
        return talkCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setTalkCount(String talkCount) {
        this.talkCount = talkCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
