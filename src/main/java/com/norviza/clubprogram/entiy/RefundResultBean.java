/*
 * Describes the state of one refund request: an int status, time and money strings, the latest
 * refuse reason, the history of refusals as RefuseRecordBean entries, and the RefundSubmitBean
 * that was submitted. It implements Serializable, as do both nested bean types, but its List field
 * only serializes if the runtime list implementation is itself serializable.
 */
package com.norviza.clubprogram.entiy;

import java.io.Serializable;
import java.util.List;

public class RefundResultBean implements Serializable {
    private int refundStatus;
    private String refundTime;
    private String refundMoney;
    /**
     * A single latest reason held alongside refusedRecords; this class does not keep the two in
     * step.
     */
    private String refuseReason;
    private List<RefuseRecordBean> refusedRecords;
    private RefundSubmitBean submitData;

    public String getRefundMoney() {
        return refundMoney;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public List<RefuseRecordBean> getRefusedRecords() {
        return refusedRecords;
    }

    public RefundSubmitBean getSubmitData() {
        return submitData;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setRefusedRecords(List<RefuseRecordBean> refusedRecords) {
        this.refusedRecords = refusedRecords;
    }

    public void setSubmitData(RefundSubmitBean submitData) {
        this.submitData = submitData;
    }
}
