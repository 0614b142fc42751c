/*
 * Receives the ongoing chat order for states 0, 1 and 2, and the home layout list, from
 * HomeOrderPresenter.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.HomeLayoutBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;

import app.view.BaseView;

import java.util.List;

public interface HomeOrderView extends BaseView {
    void showOrderStateZero(ChatOrderBean data);

    void showOrderStateOne(ChatOrderBean data);

    void showOrderStateTwo(ChatOrderBean data);

    void showHomeLayout(List<HomeLayoutBean> data);
}
