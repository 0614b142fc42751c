/*
 * Callbacks for invite search results and for search errors.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.my.InviteSummaryItemBean;

import app.view.BaseView;

import java.util.List;

public interface InviteSearchView extends BaseView {
    void showInviteItems(List<InviteSummaryItemBean> data);

    void onSearchError(String msg);
}
