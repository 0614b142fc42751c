/*
 * Holds one club member's profile as mutable fields and lets a list of members be sorted by
 * sortLetters, with entries lettered "#" placed after all others. getNickname prefers a remark
 * fetched from the ChatHelper singleton for this userId over the stored nickname, so the shown
 * name can change without any setter being called. The three constructors fill overlapping subsets
 * of fields. Every other field keeps its Java default (0 or null) until a setter runs. sortLetters
 * has to be set on every element before sorting, because compareTo reads it directly.
 */
package com.norviza.clubprogram.entiy.club;

import android.text.TextUtils;

import com.norviza.clubprogram.entiy.login.UserInfo;

import app.chat.helper.ChatHelper;

import java.io.Serializable;

public class MemberData implements Serializable, Comparable<MemberData>{

    private int age;
    private String avatar;
    private int charmLevel;
    private int charmValue;
    private String gmtCreate;
    private String inputCityName;
    private int intimacy;
    private int isBeautyCertification;
    private int isWhite;
    private String nickname;
    private String profession;
    private int sex;
    private String userId;
    private int vip;
    private String avatarFrame; // 头像框

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type has no constructor parameter, so it stays 0 unless setType is called.
     */
    private int type;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * sortLetters is the only key compareTo uses; no other field plays any part in ordering.
     */
    private String sortLetters;

    /**
     * Leaves intimacy at 0 and avatarFrame at null; use the longer constructors or the setters
     * when those values matter.
     */
    public MemberData(String userId, String nickname, String avatar, int sex, int charmValue, int vip) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sex = sex;
        this.charmValue = charmValue;
        this.vip = vip;
    }

    public MemberData(String userId, String nickname, String avatar, int sex, int charmValue, int vip, int intimacy) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sex = sex;
        this.charmValue = charmValue;
        this.vip = vip;
        this.intimacy = intimacy;
    }

    /**
     * The only constructor that sets avatarFrame; with the other two it stays null until
     * setAvatarFrame is called.
     */
    public MemberData(String userId, String nickname, String avatar, int sex, int charmValue, int vip, int intimacy,String avatarFrame) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sex = sex;
        this.charmValue = charmValue;
        this.vip = vip;
        this.intimacy = intimacy;
        this.avatarFrame = avatarFrame;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getAvatarFrame(){return  avatarFrame;}

    public void setAvatarFrame(String avatarFrame){this.avatarFrame = avatarFrame;}

    public int getCharmValue() {
        return charmValue;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getInputCityName() {
        return inputCityName;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public int getIsBeautyCertification() {
        return isBeautyCertification;
    }

    public int getIsWhite() {
        return isWhite;
    }

    /**
     * Returns the remark when it is neither null nor empty, as judged by TextUtils.isEmpty, and
     * the stored nickname otherwise. For example, with nickname "Lee" and remark "Boss" the result
     * is "Boss"; with an empty remark it is "Lee". So getNickname can differ from the value passed
     * to setNickname.
     */
    public String getNickname() {
        String remark = ChatHelper.getInstance().getRemark(userId);
        if (!TextUtils.isEmpty(remark)){
            return remark;
        }
        return nickname;
    }

    public String getProfession() {
        return profession;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setInputCityName(String inputCityName) {
        this.inputCityName = inputCityName;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setIsBeautyCertification(int isBeautyCertification) {
        this.isBeautyCertification = isBeautyCertification;
    }

    public void setIsWhite(int isWhite) {
        this.isWhite = isWhite;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * userBox holds a nested UserInfo beside the flat profile fields; nothing here keeps the two
     * in step.
     */
    private UserInfo userBox;

    public UserInfo getUserBox() {
        return userBox;
    }

    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }

    /**
     * Ranks "#" after every other letter: "A" against "#" gives -1, "#" against "A" gives 1, and
     * two "#" give 0. Other pairs use String.compareTo, so "B" against "A" is positive and the
     * order is case-sensitive by character code. In that branch both sortLetters values must be
     * non-null.
     */
    @Override
    public int compareTo(MemberData memberData) {
        if ("#".equals(memberData.sortLetters)) {
            return "#".equals(sortLetters) ? 0 : -1;
        } else if ("#".equals(sortLetters)) {
            return 1;
        } else {
            return sortLetters.compareTo(memberData.sortLetters);
        }
    }
}
