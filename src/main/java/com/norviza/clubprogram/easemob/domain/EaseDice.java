/*
 * Holds two int counts, one male and one female, set together in the constructor and readable or
 * replaceable one at a time.
 */
package com.norviza.clubprogram.easemob.domain;

public class EaseDice {
    private int male_number;
    private int female_number;

    /**
     * Both values are stored as given, with no range check, so negatives or zero pass through.
     */
    public EaseDice(int male_number, int female_number) {
        this.male_number = male_number;
        this.female_number = female_number;
    }

    public int getFemale_number() {
        return female_number;
    }

    public int getMale_number() {
        return male_number;
    }

    public void setFemale_number(int female_number) {
        this.female_number = female_number;
    }

    public void setMale_number(int male_number) {
        this.male_number = male_number;
    }
}
