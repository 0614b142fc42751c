/*
 * Holds one result: an asset diamond value, a nested BlinkBoxGirlBean and a remaining free count.
 */
package com.norviza.clubprogram.entiy;

/**
 * 开启心动盲盒成功等
 */
public class BlinkBoxResultBean {

    /**
     * Kept as a String, so arithmetic on it needs parsing first; getGirl likewise returns null
     * until setGirl runs.
     */
    private String assetDiamond;
    private BlinkBoxGirlBean girl;
    private int leftFreeHeartBlindBoxTime;

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public BlinkBoxGirlBean getGirl() {
        return girl;
    }

    public int getLeftFreeHeartBlindBoxTime() {
        return leftFreeHeartBlindBoxTime;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }

    public void setGirl(BlinkBoxGirlBean girl) {
        this.girl = girl;
    }

    public void setLeftFreeHeartBlindBoxTime(int leftFreeHeartBlindBoxTime) {
        this.leftFreeHeartBlindBoxTime = leftFreeHeartBlindBoxTime;
    }
}
