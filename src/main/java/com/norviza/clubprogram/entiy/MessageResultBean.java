/*
 * Holds four values: an int addTalk, a content string, a double intimacy amount and an int
 * useAccost.
 */
package com.norviza.clubprogram.entiy;

// 发送消息 返回bean
public class MessageResultBean {
    private int addTalk;
    private String content;
    /**
     * Because intimacy is a double, fractional amounts survive. Summing many of them can still
     * drift through floating-point rounding.
     */
    private double intimacy;
    private int useAccost;

    public int getAddTalk() {
        return addTalk;
    }

    public String getContent() {
        return content;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public int getUseAccost() {
        return useAccost;
    }

    public void setAddTalk(int addTalk) {
        this.addTalk = addTalk;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setUseAccost(int useAccost) {
        this.useAccost = useAccost;
    }
}
