/*
 * Holds the diamond reward for first, second and third place in three separate int fields, read by
 * place rather than by index, so a fourth place would need a new field.
 */
package com.norviza.clubprogram.entiy;

public class RewardConfigBean {
    /**
     * An unset reward reads 0, because int fields default to zero, and no ordering among the three
     * amounts is enforced.
     */
    private int firstPlaceRewardDiamond;
    private int secondPlaceRewardDiamond;
    private int thirdPlaceRewardDiamond;

    public int getFirstPlaceRewardDiamond() {
        return firstPlaceRewardDiamond;
    }

    public int getSecondPlaceRewardDiamond() {
        return secondPlaceRewardDiamond;
    }

    public int getThirdPlaceRewardDiamond() {
        return thirdPlaceRewardDiamond;
    }

    public void setFirstPlaceRewardDiamond(int firstPlaceRewardDiamond) {
        this.firstPlaceRewardDiamond = firstPlaceRewardDiamond;
    }

    public void setSecondPlaceRewardDiamond(int secondPlaceRewardDiamond) {
        this.secondPlaceRewardDiamond = secondPlaceRewardDiamond;
    }

    public void setThirdPlaceRewardDiamond(int thirdPlaceRewardDiamond) {
        this.thirdPlaceRewardDiamond = thirdPlaceRewardDiamond;
    }
}
