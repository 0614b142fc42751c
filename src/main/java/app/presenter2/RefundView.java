/*
 * Receives a refund result or a submit outcome, each with a message, from RefundPresenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.RefundResultBean;

import app.view.BaseView;

public interface RefundView extends BaseView {
    void showRefundResult(RefundResultBean refundResultBean, String msg);

    void showRefundSubmitResult(boolean isSuccess, String msg);
}
