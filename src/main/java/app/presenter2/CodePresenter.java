/*
 * Both calls read the mobile number, user id and token from MyApplication's cached user info when
 * they run. Results reach the view as a boolean plus an optional message. Each handler returns
 * early when the view is gone.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.BaseData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

/**
 * Sends an SMS code to the current user's phone and deletes the account with that code.
 */
public class CodePresenter extends BasePresenter<CodeCheckView> {

    /**
     * Requests a code for the cached user's mobile number with type 2. onCodeChecked(true) means
     * the request was accepted, not that a code was checked.
     */
    public void sendCode(String userId) {
        addDisposable(apiService.getVerificationCode(MyApplication.getInstance().getUserInfo().getMobile(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<String>>(view) {
                    @Override
                    public void onNext(BaseData<String> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onCodeChecked(true);
                        } else {
                            view.onCodeChecked(false);
                            // A toast appears only on the server-failure path; a transport error
                            // just reports false.
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        view.onCodeChecked(false);
                    }
                }));
    }

    /**
     * Sends the cached user id and token together with the entered code.
     */
    public void verifyCode(String code) {
        addDisposable(apiService.deleteAccountWithVerCode(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // A null message means success here, but onError also passes null, so
                            // a false result can come without any text.
                            view.onOperationResult(true, null);
                        } else {
                            view.onOperationResult(false, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        view.onOperationResult(false, null);
                    }
                }));
    }
}
