/*
 * Groups the fields of a user info update request as public Strings, including numeric and flag
 * values such as height, age and isHidePush, so callers assign text directly without setters. Any
 * field left unassigned stays null.
 */
package com.norviza.clubprogram.entiy.my;

public class UpdateUserInfoReqBean {
    public String nickname;
    public String sign;
    public String clubTagIds;
    public String interestTagIds;
    public String musicTagIds;
    public String selfTagIds;
    public String measurement;
    public String voiceIntroduce;
    public String avatar;
    public String isHidePosition;
    public String profileCover;
    public String isHideOnline;
    public String isHideBeauty;
    public String height;
    public String inputCityCode;
    public String isHideIdentity;
    public String weight;
    public String age;
    public String profession;
    public String isAvi;
    public String isAvmi;
    public String isOrder;
    public String voicePrice;
    public String isHidePush;
}
