/*
 * Runs a two-step verification with type 3 for a ToggleView. updateSettingFlag requests a code for
 * the current user's mobile number and reports through showToggleResult; updateSetting checks the
 * code the user typed and reports through showVerifyResult. Both report false on a non-1 code or a
 * network error, and the server message is toasted only in the non-1 case.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class TogglePresenter extends BasePresenter<ToggleView> {

    /**
     * token is passed to verifyVerCode together with the type 3.
     */
    public void updateSetting(String token){
        subscribe(apiService
        .verifyVerCode(3, token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){

            @Override
            public void onNext(BaseData data) {
                super.onNext(data);
                if(data.getCode() == 1){
                    view.showVerifyResult(true);
                }else {
                    view.showVerifyResult(false);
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

    /**
     * Requests the code using the mobile number from the cached user info and type 3; the String
     * payload of the reply is never read.
     */
    public void updateSettingFlag(String token) {
        subscribe(apiService
        .getVerificationCode(MyApplication.getInstance().getUserInfo().getMobile(), 3)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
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
