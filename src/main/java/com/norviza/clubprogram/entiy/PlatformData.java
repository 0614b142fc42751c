/*
 * Holds five version strings, one per named target. Since the only constructor takes all five, an
 * instance can only be built with every value given at once. Setters let each value be replaced
 * later.
 */
package com.norviza.clubprogram.entiy;

public class PlatformData {
    private String yingyongbaoVersion;
    private String huaweiVersion;
    private String xiaomiVersion;
    private String oppoVersion;
    private String vivoVersion;

    /**
     * There is no no-argument constructor, so code that creates objects through a default
     * constructor cannot build this class. Arguments map by position to the fields in declaration
     * order, not the alphabetical order the getters follow, so swapping two Strings compiles
     * silently.
     */
    public PlatformData(String yingyongbaoVersion, String huaweiVersion, String xiaomiVersion, String oppoVersion, String vivoVersion) {
        this.yingyongbaoVersion = yingyongbaoVersion;
        this.huaweiVersion = huaweiVersion;
        this.xiaomiVersion = xiaomiVersion;
        this.oppoVersion = oppoVersion;
        this.vivoVersion = vivoVersion;
    }

    public String getHuaweiVersion() {
        return huaweiVersion;
    }

    public String getOppoVersion() {
        return oppoVersion;
    }

    public String getVivoVersion() {
        return vivoVersion;
    }

    public String getXiaomiVersion() {
        return xiaomiVersion;
    }

    public String getYingyongbaoVersion() {
        return yingyongbaoVersion;
    }

    public void setHuaweiVersion(String huaweiVersion) {
        this.huaweiVersion = huaweiVersion;
    }

    public void setOppoVersion(String oppoVersion) {
        this.oppoVersion = oppoVersion;
    }

    public void setVivoVersion(String vivoVersion) {
        this.vivoVersion = vivoVersion;
    }

    public void setXiaomiVersion(String xiaomiVersion) {
        this.xiaomiVersion = xiaomiVersion;
    }

    public void setYingyongbaoVersion(String yingyongbaoVersion) {
        this.yingyongbaoVersion = yingyongbaoVersion;
    }
}
