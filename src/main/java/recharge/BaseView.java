/*
 * Callbacks of RechargePresenter. The parent is named in full because this interface has the same
 * simple name, BaseView.
 */
package recharge;

import com.norviza.clubprogram.entiy.recharge.RechargeData;
import com.norviza.clubprogram.entiy.recharge.RechargeSummaryBean;

/**
 * View of the recharge dialog: the recharge packages, the order to pay, or a failure message.
 */
public interface BaseView extends app.view.BaseView {

    /**
     * Gets the server's message when a request answers with a code other than 1 or with no data.
     */
    void onError(String errorMessage);

    void onSummaryLoaded(RechargeSummaryBean summary);

    void onPayOrderLoaded(RechargeData data);
}
