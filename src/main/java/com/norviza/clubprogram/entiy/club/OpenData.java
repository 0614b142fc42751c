/*
 * Mutable holder of an open record: its club id, open id, a settlement flag and three long times
 * (ready, start, end), read and written through plain getters and setters with no checks.
 * Implements Serializable, and every field is a primitive.
 */
package com.norviza.clubprogram.entiy.club;

import java.io.Serializable;

public class OpenData implements Serializable{

    private int clubId;
    private long endTime;
    private int isSettlement;
    private int openId;
    private long readyTime;
    /**
     * The three times are stored as given; nothing checks that readyTime, startTime and endTime
     * fall in any order.
     */
    private long startTime;

    public int getClubId() {
        return clubId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsSettlement() {
        return isSettlement;
    }

    public int getOpenId() {
        return openId;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsSettlement(int isSettlement) {
        this.isSettlement = isSettlement;
    }

    public void setOpenId(int openId) {
        this.openId = openId;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
