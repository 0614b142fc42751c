/*
 * Sends a singer application with name, phone and content through apiService on the io scheduler
 * and reports the result to an ApplyFormView on the main thread. Code 1 calls onApplySuccess.
 * Another code passes the server message to showApplyError, and a thrown error passes a fixed
 * message there.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApplyFormPresenter extends BasePresenter<ApplyFormView> {

    public void submitApply(String name,  String phone, String content){
        addDisposable(apiService.applySinger(name,phone,content)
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
