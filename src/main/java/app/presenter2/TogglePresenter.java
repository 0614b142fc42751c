package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;

import app.base.BasePresenter;
import app.net.LoadingSubscriber;
import app.schedulers.MainScheduler;
import app.threading.WorkerScheduler;

/**
 * Sends a verification request and a flag toggle, each reporting true or false to the view.
 */
public class TogglePresenter extends BasePresenter<ToggleView> {

    public void updateSetting(String token){
        // The constant 3 goes in a different argument position in the two calls; keep each order
        // as written.
        subscribe(apiService
        .updateSetting(3, token)
        .subscribeOn(WorkerScheduler.getScheduler())
        .observeOn(MainScheduler.getScheduler())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){

            @Override
            public void onNext(BaseData data) {
                super.onNext(data);
                if(data.getCode() == 1){
                    view.showVerifyResult(true);
                }else {
                    view.showVerifyResult(false);
                    // A server failure shows false plus the server message. A network error shows
                    // only false.
                    view.showToast(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showVerifyResult(false);
            }
        }));
    }

    public void updateSettingFlag(String token) {
        subscribe(apiService
        .updateSettingFlag(token, 3)
        .subscribeOn(WorkerScheduler.getScheduler())
        .observeOn(MainScheduler.getScheduler())
        .subscribeWith(new LoadingSubscriber<BaseData<String>>(view){

            @Override
            public void onNext(BaseData<String> data) {
                super.onNext(data);
                if(data.getCode() == 1){
                    view.showToggleResult(true);
                }else {
                    view.showToggleResult(false);
                    view.showToast(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showToggleResult(false);
            }
        }));
    }
}
