/*
 * One entry in RefundResultBean.refusedRecords, holding the refuse time and reason as plain
 * strings; it is Serializable so the enclosing result can be serialized.
 */
package com.norviza.clubprogram.entiy;

import java.io.Serializable;

public class RefuseRecordBean implements Serializable {
    private String refuseTime;
    private String refuseReason;

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setRefuseTime(String refuseTime) {
        this.refuseTime = refuseTime;
    }
}
