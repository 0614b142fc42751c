/*
 * Submits a video check request carrying the given text and reports the outcome to an
 * ApplyStatusView on the main thread. Code 1 calls onApplySuccess. Any other code sends the server
 * message to showApplyError, and a thrown error sends a fixed message there.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApplyStatusPresenter extends BasePresenter<ApplyStatusView> {

    public void submitApplication(String text) {
        addDisposable(apiService.submitVideoCheck(text)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
            @Override
            public void onNext(BaseData data) {
                super.onNext(data);
                if (data.getCode() == 1) {
                    view.onApplySuccess();
                } else {
                    view.showApplyError(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                view.showApplyError("申请失败");
            }
        }));
    }
}
