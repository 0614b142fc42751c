/*
 * Requests the blink-box result from the API on an IO thread and hands it to a BlinkBoxView on the
 * main thread. A code of 1 goes to showBlinkBoxResult. Any other code shows the server's message,
 * and a thrown error shows a fixed failure text.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.BlinkBoxResultBean;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BlinkBoxPresenter extends BasePresenter<BlinkBoxView> {
    public void loadBlinkBox() {
        addDisposable(apiService.openHeartBlinkBox()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<BlinkBoxResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<BlinkBoxResultBean> baseData) {
                        // The base subscriber's own handling runs before the result is routed to
                        // the view.
                        super.onNext(baseData);
                        if (baseData.getCode() == 1) {
                            view.showBlinkBoxResult(baseData.getData());
                        } else {
                            view.showBlinkBoxError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showBlinkBoxError("发送失败");
                    }
                }));
    }
}
