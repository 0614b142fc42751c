/*
 * Wraps a single assetDiamond value held as a String, stored and returned unchanged.
 */
package com.norviza.clubprogram.entiy;

public class MoneyValueBean {

    private String assetDiamond;

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }
}
