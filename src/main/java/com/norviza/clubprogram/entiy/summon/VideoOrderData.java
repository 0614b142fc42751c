/*
 * Wraps one VideoOrderBean in the field videoOrder, which stays null until setVideoOrder is
 * called.
 */
package com.norviza.clubprogram.entiy.summon;

public class VideoOrderData {

    private VideoOrderBean videoOrder;

    public VideoOrderBean getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(VideoOrderBean videoOrder) {
        this.videoOrder = videoOrder;
    }

}
