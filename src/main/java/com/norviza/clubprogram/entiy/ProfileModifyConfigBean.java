/*
 * Holds nickname-change settings as three ints. The class only stores them and does no counting or
 * charging itself.
 */
package com.norviza.clubprogram.entiy;

// 个人资料字段的修改配置
public class ProfileModifyConfigBean {

    /**
     * Nothing here keeps the remaining count between zero and the weekly total, so setting left to
     * 5 with a weekly total of 3 is accepted.
     */
    private int freeModifyNicknameTimesLeft;// 剩余免费修改昵称次数
    private int freeModifyNicknameTimesWeekly;// 每周提供免费修改昵称的总次数
    private int modifyNicknameDiamonds;// 每次修改昵称消耗的钻石数

    public int getFreeModifyNicknameTimesLeft() {
        return freeModifyNicknameTimesLeft;
    }

    public int getFreeModifyNicknameTimesWeekly() {
        return freeModifyNicknameTimesWeekly;
    }

    public int getModifyNicknameDiamonds() {
        return modifyNicknameDiamonds;
    }

    public void setFreeModifyNicknameTimesLeft(int freeModifyNicknameTimesLeft) {
        this.freeModifyNicknameTimesLeft = freeModifyNicknameTimesLeft;
    }

    public void setFreeModifyNicknameTimesWeekly(int freeModifyNicknameTimesWeekly) {
        this.freeModifyNicknameTimesWeekly = freeModifyNicknameTimesWeekly;
    }

    public void setModifyNicknameDiamonds(int modifyNicknameDiamonds) {
        this.modifyNicknameDiamonds = modifyNicknameDiamonds;
    }
}
