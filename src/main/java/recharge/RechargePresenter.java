/*
 * Both requests run on the io scheduler and are answered on the main thread through a
 * LoadingSubscriber. A reply counts only with code 1 and a non-null body; otherwise the server's
 * message goes to onError. Each answer first checks the view for null, since the view can detach
 * while the request is in flight.
 */
package recharge;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.recharge.RechargeData;
import com.norviza.clubprogram.entiy.recharge.RechargeSummaryBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the recharge packages and places a recharge order; the order comes back with what the
 * chosen channel (1 Alipay, 2 WeChat) needs to start paying.
 */
public class RechargePresenter extends BasePresenter<BaseView> {

    /**
     * Network errors are left to LoadingSubscriber's own handling; only server answers reach
     * onSummaryLoaded or onError here.
     */
    public void requestSummary() {
        addDisposable(apiService.getRechargeSummary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<RechargeSummaryBean>>(view) {
                    @Override
                    public void onNext(BaseData<RechargeSummaryBean> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1 && data.getData() != null) {
                            view.onSummaryLoaded(data.getData());
                        } else {
                            view.onError(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * Shows progress at once, so the view must be attached when this is called. userId, token,
     * template id and channel are passed to the order request as given.
     */
    public void submitOrder(String userId, String token, String payTemplateId, String payChannel) {
        view.showProgress("");
        addDisposable(apiService.createRechargeOrder(userId, token, payTemplateId, payChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<RechargeData>>(view) {
                    @Override
                    public void onNext(BaseData<RechargeData> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1 && data.getData() != null) {
                            view.onPayOrderLoaded(data.getData());
                        } else {
                            view.onError(data.getMsg());
                        }
                    }
                }));
    }
}
