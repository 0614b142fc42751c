/*
 * Carries guard details for one user: profile strings, levels, guard values, day counts, and a
 * second set of self-prefixed fields stored beside them. Numbers arrive in mixed forms, some as
 * int or long and some as String. Every accessor passes values through without conversion, so any
 * cross-type comparison is left to the caller.
 */
package com.norviza.clubprogram.entiy;

public class GuardInfoData {
    private String avatar;
    private int becomeGuardianValue;
    private int charmLevel;
    /**
     * guardValue and selfGuardValue are Strings, while becomeGuardianValue is an int. Comparing a
     * guard value with that threshold therefore needs an explicit parse first.
     */
    private String guardValue;
    /**
     * isAnonymous and showGuard are longs and selfIsGuardian is an int. No code here restricts any
     * of them to 0 or 1.
     */
    private long isAnonymous;
    private String nickname;
    private String selfGuardValue;
    private int selfIsGuardian;
    /**
     * selfTotalGuardDays is a String but totalGuardDays is a long, so the two day counts cannot be
     * compared directly.
     */
    private String selfTotalGuardDays;
    private long showGuard;
    private long totalGuardDays;
    private String userId;
    private int vip;

    public String getAvatar() {
        return avatar;
    }

    public int getBecomeGuardianValue() {
        return becomeGuardianValue;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getGuardValue() {
        return guardValue;
    }

    public long getIsAnonymous() {
        return isAnonymous;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSelfGuardValue() {
        return selfGuardValue;
    }

    public int getSelfIsGuardian() {
        return selfIsGuardian;
    }

    public String getSelfTotalGuardDays() {
        return selfTotalGuardDays;
    }

    public long getShowGuard() {
        return showGuard;
    }

    public long getTotalGuardDays() {
        return totalGuardDays;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBecomeGuardianValue(int becomeGuardianValue) {
        this.becomeGuardianValue = becomeGuardianValue;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setGuardValue(String guardValue) {
        this.guardValue = guardValue;
    }

    public void setIsAnonymous(long isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSelfGuardValue(String selfGuardValue) {
        this.selfGuardValue = selfGuardValue;
    }

    public void setSelfIsGuardian(int selfIsGuardian) {
        this.selfIsGuardian = selfIsGuardian;
    }

    public void setSelfTotalGuardDays(String selfTotalGuardDays) {
        this.selfTotalGuardDays = selfTotalGuardDays;
    }

    public void setShowGuard(long showGuard) {
        this.showGuard = showGuard;
    }

    public void setTotalGuardDays(long totalGuardDays) {
        this.totalGuardDays = totalGuardDays;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
