/*
 * Receives the created chat order, or an error message, from SummonPresenter.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.summon.ChatOrderBean;

import app.view.BaseView;

public interface SummonView extends BaseView {
    void showSummonSuccess(ChatOrderBean data);

    void showSummonError(String msg);
}
