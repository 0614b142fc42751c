/*
 * Holds two int values, isExist and isIllegal, each read and written through a plain getter and
 * setter; both start at zero.
 */
package com.norviza.clubprogram.entiy.login;

public class CheckData {

    private int isExist;
    private int isIllegal;

    public int getIsExist() {
        return isExist;
    }

    public int getIsIllegal() {
        return isIllegal;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    public void setIsIllegal(int isIllegal) {
        this.isIllegal = isIllegal;
    }
}
