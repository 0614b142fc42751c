/*
 * Receives each loaded page of withdrawal records from WithdrawListPresenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.my.WithdrawData;

import app.view.BaseView;

import java.util.List;

public interface WithdrawListView extends BaseView {
    void showWithdrawList(List<WithdrawData> datas);
}
