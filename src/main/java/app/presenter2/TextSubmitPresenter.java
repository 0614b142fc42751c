/*
 * Submits one text value as a profile update for the logged-in user and asks the RefreshView to
 * refresh on success.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.entiy.BaseData;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class TextSubmitPresenter extends BasePresenter<RefreshView> {
    public void submitText(String content) {
        // content fills the second profile field, the slot the other presenters fill with
        // reqBean.sign; every other field is null.
        addDisposable(apiService.updateUserProfile(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), null, content, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        // A code of 1 triggers onRefresh, and other codes toast the server's
                        // message. Thrown errors get only the base subscriber's own handling.
                        if (baseData.getCode() == 1) {
                            view.onRefresh();
                        } else {
                            view.showToast(baseData.getMsg());
                        }
                    }
                }));
    }
}
