/*
 * Handles a refund flow against three endpoints: submitRefund posts to submitRefundStep2,
 * resubmitRefund posts to submitRefundStep1, and loadRefundResult fetches the current refund
 * result. Both submit methods report through showRefundSubmitResult with identical handling, so
 * the view cannot tell which one finished. Results arrive on the main thread and are dropped if
 * the view is gone by then.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.RefundResultBean;
import com.norviza.clubprogram.entiy.RefundSubmitBean;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RefundPresenter extends BasePresenter<RefundView> {
    public void submitRefund(RefundSubmitBean submitBean) {
        addDisposable(apiService.submitRefundStep2(submitBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            // Success passes an empty message. Failure passes the server's
                            // message, or a fixed load-failure text on a thrown error.
                            view.showRefundSubmitResult(true, "");
                        } else {
                            view.showRefundSubmitResult(false, baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showRefundSubmitResult(false, "加载失败");
                    }
                }));
    }

    /**
     * On any failure the bean is null and the message explains why. On success the message is
     * empty, so the view can branch on the bean alone.
     */
    public void loadRefundResult() {
        addDisposable(apiService.getRefundResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<RefundResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<RefundResultBean> baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            view.showRefundResult(baseData.getData(), "");
                        } else {
                            view.showRefundResult(null, baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showRefundResult(null, "加载失败");
                    }
                }));
    }

    /**
     * Sends to submitRefundStep1, whereas submitRefund uses submitRefundStep2; the response
     * handling is the same.
     */
    public void resubmitRefund(RefundSubmitBean submitBean) {
        addDisposable(apiService.submitRefundStep1(submitBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            view.showRefundSubmitResult(true, "");
                        } else {
                            view.showRefundSubmitResult(false, baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // All three methods use the same fixed load-failure string for thrown
                        // errors.
                        view.showRefundSubmitResult(false, "加载失败");
                    }
                }));
    }
}
