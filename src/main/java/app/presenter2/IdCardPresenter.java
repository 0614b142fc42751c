/*
 * Submits a real-name and id-card certification for the current user and shows the result on an
 * IdCardView. A requesting flag drops repeat calls while one request is in flight.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.my.IdCardBean;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class IdCardPresenter extends BasePresenter<IdCardView> {

    /**
     * Set before subscribing and cleared in both onNext and onError; until one of those runs,
     * later calls return at once.
     */
    private boolean requesting = false;

    public void requestIdCard(String realName, String idCard){
        if(requesting){
            return;
        }
        requesting = true;
        subscribe(apiService
        .submitIdCardCertification(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), realName, idCard)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<IdCardBean>>(view){

            @Override
            public void onNext(BaseData<IdCardBean> data) {
                super.onNext(data);
                // Cleared before the code check, so a rejection from the server still lets the
                // user try again.
                requesting = false;
                if(data.getCode() == 1){
                    view.showIdCard(data.getData());
                }else {
                    view.showToast(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requesting = false;
                view.showToast(e.getMessage());
            }
        }));
    }
}
