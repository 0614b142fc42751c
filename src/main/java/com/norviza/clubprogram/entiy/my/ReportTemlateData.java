/*
 * Pairs a report template's display name with its integer id. Both are plain fields with a getter
 * and a setter, and the id stays 0 until set.
 */
package com.norviza.clubprogram.entiy.my;

public class ReportTemlateData {
    private String name;
    private int reportTemplateId;

    public String getName() {
        return name;
    }

    public int getReportTemplateId() {
        return reportTemplateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportTemplateId(int reportTemplateId) {
        this.reportTemplateId = reportTemplateId;
    }
}
