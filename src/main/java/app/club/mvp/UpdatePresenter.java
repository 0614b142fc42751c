/*
 * Sends a new status value through updatePreventAccostStatus and reports the outcome to UpdateView
 * on the main thread. On code 1 the view receives the status that was requested, not a value read
 * from the response. Other codes pass the server message to onUpdateError, and stream errors pass
 * a fixed update-failed text.
 */
package app.club.mvp;

import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdatePresenter extends BasePresenter<UpdateView> {
    public void updateStatus(int status) {
        addDisposable(apiService.updatePreventAccostStatus(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (baseData.getCode() == 1) {
                            view.onUpdateSuccess(status);
                        } else {
                            view.onUpdateError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onUpdateError("更新失败");
                    }
                }));
    }
}
