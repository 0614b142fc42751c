/*
 * Receives a loaded accost list, or an error message, from AccostsListPresenter.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.AccostsListData;

import app.view.BaseView;

public interface AccostsListView extends BaseView {
    void showAccostsList(AccostsListData data);

    void showAccostsListError(String msg);
}
