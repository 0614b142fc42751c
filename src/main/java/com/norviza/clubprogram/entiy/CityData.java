/*
 * Describes one city with a code, name, center and hot ints, a location bar id and name, a parent
 * code, a sequence and a type. Each field is stored and returned unchanged, and a city is linked
 * to its parent only through the parentCode string, with no lookup done here.
 */
package com.norviza.clubprogram.entiy;

/**
 * 城市相关信息
 */
public class CityData {

    private String cityCode;  /** 城市ID */
    private String cityName;  /** 城市名称 */
    private int isCenter;  /** 是否中心城市 */
    private int isHot;   /** 热门城市等级 */
    private int locationBarId;  /** 定位条(3d区)ID */
    private String locationBarName;  /** 定位条(3d区)名称 */
    private String parentCode;  /** 父Code */
    /**
     * A String, so if sequences are sorted with String.compareTo, "10" comes before "9".
     */
    private String sequence;  /** 序列号  定位条编号 */
    /**
     * The setter accepts any int; values other than the three listed types are kept as given, and
     * an unset type reads 0.
     */
    private int type;/**城市类型 0：国内 1：国外 2：[港,澳,台] */

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getIsCenter() {
        return isCenter;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getLocationBarId() {
        return locationBarId;
    }

    public String getLocationBarName() {
        return locationBarName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getSequence() {
        return sequence;
    }

    public int getType() {
        return type;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIsCenter(int isCenter) {
        this.isCenter = isCenter;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setLocationBarId(int locationBarId) {
        this.locationBarId = locationBarId;
    }

    public void setLocationBarName(String locationBarName) {
        this.locationBarName = locationBarName;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setType(int type) {
        this.type = type;
    }
}
