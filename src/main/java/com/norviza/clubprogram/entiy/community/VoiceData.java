/*
 * Holds three voice-related strings: an error message, an order number and a voice id. Each stays
 * null until its setter runs, and the class adds no logic. Unlike TopicData, it is not
 * Serializable.
 */
package com.norviza.clubprogram.entiy.community;

public class VoiceData {
    private String errorMsg;
    private String orderNum;
    private String voiceId;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }
}
