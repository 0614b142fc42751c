/*
 * Pairs one suggested accost text with a successRate double; both are stored and returned
 * unchanged, and the rate has no range check.
 */
package com.norviza.clubprogram.entiy;

public class QuickAccostContentBean {
    private double successRate;
    private String text;

    public double getSuccessRate() {
        return successRate;
    }

    public String getText() {
        return text;
    }

    public void setSuccessRate(double successRate) {
        this.successRate = successRate;
    }

    public void setText(String text) {
        this.text = text;
    }
}
