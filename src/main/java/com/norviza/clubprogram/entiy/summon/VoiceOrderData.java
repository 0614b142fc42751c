/*
 * Wraps one VoiceOrderBean in the field voiceOrder, which stays null until setVoiceOrder is
 * called.
 */
package com.norviza.clubprogram.entiy.summon;

public class VoiceOrderData {

    private VoiceOrderBean voiceOrder;

    public VoiceOrderBean getVoiceOrder() {
        return voiceOrder;
    }

    public void setVoiceOrder(VoiceOrderBean voiceOrder) {
        this.voiceOrder = voiceOrder;
    }
}
