/*
 * Wraps a single int finger count, set in the constructor and changeable through its setter.
 */
package com.norviza.clubprogram.easemob.domain;

public class EaseFinger {
    private int finger_number;

    public EaseFinger(int finger_number) {
        this.finger_number = finger_number;
    }

    public int getFinger_number() {
        return finger_number;
    }

    public void setFinger_number(int finger_number) {
        this.finger_number = finger_number;
    }
}
