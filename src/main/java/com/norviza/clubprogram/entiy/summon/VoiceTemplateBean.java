/*
 * Describes one voice template with an int id, a name, and two diamond values kept as strings, all
 * set and read through plain accessors.
 */
package com.norviza.clubprogram.entiy.summon;

public class VoiceTemplateBean {

    /**
     * downDiamond and upDiamond are separate text fields; nothing here checks that either is
     * numeric or that one is below the other.
     */
    private String downDiamond;
    private String name;
    private String upDiamond;
    /**
     * An int id, unlike the String ids in the other beans; it reads 0 until set.
     */
    private int voiceTemplateId;

    public String getDownDiamond() {
        return downDiamond;
    }

    public String getName() {
        return name;
    }

    public String getUpDiamond() {
        return upDiamond;
    }

    public int getVoiceTemplateId() {
        return voiceTemplateId;
    }

    public void setDownDiamond(String downDiamond) {
        this.downDiamond = downDiamond;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpDiamond(String upDiamond) {
        this.upDiamond = upDiamond;
    }

    public void setVoiceTemplateId(int voiceTemplateId) {
        this.voiceTemplateId = voiceTemplateId;
    }
}
