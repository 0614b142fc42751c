package app.presenter2;

import com.norviza.clubprogram.entiy.my.InviteSummaryData;

import app.view.BaseView;

public interface InviteSummaryView extends BaseView {
    /**
     * Receives one page per successful call.
     */
    void showInviteSummary(InviteSummaryData data);

    /**
     * Called after the server message has been shown as a toast.
     */
    void onInviteError();
}
