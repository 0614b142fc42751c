/*
 * Holds four values for other code to read: an int userAccost, plus a string token, channel name
 * and uid. Nothing here builds or checks them.
 */
package com.norviza.clubprogram.entiy.club;

public class AgoraData {

    private int userAccost;
    private String token;
    private String channelName;
    /**
     * The uid is kept as a String rather than a number, so numeric use needs parsing.
     */
    private String uid;

    public int getUserAccost() {
        return userAccost;
    }

    public void setUserAccost(int userAccost) {
        this.userAccost = userAccost;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
