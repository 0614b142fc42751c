/*
 * Describes one contact with avatar, charm and intimacy values, a sort letter, nickname, remark,
 * sex, a nested UserInfo, userId and VIP level. compareTo orders contacts by letter alone, putting
 * "*" first and "#" last, and getNickname swaps in a ChatHelper remark when one exists.
 */
package com.norviza.clubprogram.entiy;

import android.text.TextUtils;

import com.norviza.clubprogram.entiy.login.UserInfo;

import app.chat.helper.ChatHelper;

/**
 * 联系人列表
 */
public class ContactMemberData implements Comparable<ContactMemberData> {
    private String avatar;  //头像
    private int charmLevel;
    private String intimacy;  //和好友亲密度等级,字母文字形式，下为示例  S SS  SSS  SSSS等，为空时，说明暂时没有亲密度
    private boolean isPub;
    private String letter; //联系人拼音首字母
    private int newCharmValue; //魅力值
    private String nickname;  //昵称
    private String remark;

    private int sex;
    private UserInfo userBox; //用户信息
    private long userId;
    private int vip; // vip等级

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public String getLetter() {
        return letter;
    }

    public int getNewCharmValue() {
        return newCharmValue;
    }

    public String getNickname() {
        // Looks up the remark under String.valueOf(userId), so id 1024 is queried as "1024"; it
        // never reads this object's remark field, which only getRemark returns.
        String newName = ChatHelper.getInstance().getRemark(String.valueOf(userId));
        if (!TextUtils.isEmpty(newName)) {
            return newName;
        }

        return nickname;
    }

    /**
     * Returns the stored nickname without the ChatHelper lookup, so it gives the name as set even
     * when a remark exists.
     */
    public String getRealNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public UserInfo getUserBox() {
        return userBox;
    }

    public long getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public boolean isPub() {
        return isPub;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setNewCharmValue(int newCharmValue) {
        this.newCharmValue = newCharmValue;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPub(boolean pub) {
        isPub = pub;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * The four marker checks put "*" before and "#" after every other letter; for letters "B",
     * "#", "A", "*" a sort gives "*", "A", "B", "#". Equal letters return 0 and no other field is
     * compared.
     */
    @Override
    public int compareTo(ContactMemberData another) {
        // 按照字母排序
        if ("*".equals(another.letter))
            return "*".equals(this.letter) ? 0 : 1;
        if ("*".equals(this.letter))
            return -1;
        if ("#".equals(another.letter))
            return "#".equals(this.letter) ? 0 : -1;

        if ("#".equals(this.letter))
            return 1;
        // Plain String order by char code, so uppercase letters come before lowercase ones; both
        // letters must be non-null here, since a null letter throws NullPointerException.
        return this.letter.compareTo(another.letter);
    }
}
