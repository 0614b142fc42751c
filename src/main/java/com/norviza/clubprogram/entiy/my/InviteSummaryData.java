/*
 * Summarises invitations: the number of invited users, the total invite income as text, and a list
 * of per-user InviteSummaryItemBean rows. The getters return the stored references unchanged, and
 * list is null until setList runs.
 */
package com.norviza.clubprogram.entiy.my;

import java.util.List;

public class InviteSummaryData {
    private List<InviteSummaryItemBean> list;
    private int inviteUserCount;
    private String inviteTotalIncome;
    public List<InviteSummaryItemBean> getList() {
        return list;
    }

    public String getInviteTotalIncome() {
        return inviteTotalIncome;
    }

    public int getInviteUserCount() {
        return inviteUserCount;
    }

    public void setInviteTotalIncome(String inviteTotalIncome) {
        this.inviteTotalIncome = inviteTotalIncome;
    }

    public void setInviteUserCount(int inviteUserCount) {
        this.inviteUserCount = inviteUserCount;
    }

    public void setList(List<InviteSummaryItemBean> list) {
        this.list = list;
    }
}
