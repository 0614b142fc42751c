/*
 * Holds an int addPub and an assetDiamond String, the same pair PubGiftResultBean carries minus
 * its award list. The two classes share no common type.
 */
package com.norviza.clubprogram.entiy;

public class PubSkillResultBean {
    private int addPub;
    private String assetDiamond;

    public int getAddPub() {
        return addPub;
    }

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public void setAddPub(int addPub) {
        this.addPub = addPub;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }
}
