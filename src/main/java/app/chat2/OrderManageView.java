/*
 * Receives order lists, income, the profile switch state, grab results and ignore-order success
 * from OrderManagePresenter. hideOrders is called when loading orders fails.
 */
package app.chat2;

import com.norviza.clubprogram.easemob.order.IncomeBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;

import app.view.BaseView;

import java.util.List;

public interface OrderManageView extends BaseView {

    void setSwitchState(boolean open);

    void showOrders(List<ChatOrderBean> data);

    void hideOrders();

    void showIncome(IncomeBean data);

    void onGrabSuccess(int type);

    void showGrabError(String error);

    void onSubmitSuccess();
}
