package app.presenter2;

import app.base.BasePresenter;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.BaseData;

/**
 * Checks a verification code and sends codes to an account.
 */
public class CodePresenter extends BasePresenter<CodeCheckView> {

    public void verifyCode(String code) {
        addDisposable(apiService.checkCode(code, 2)
                .subscribeOn(oa.a_2.b())
                .observeOn(ga.a_2.a())
                .subscribeWith(new LoadingSubscriber<BaseData<String>>(view) {
                    @Override
                    public void onNext(BaseData<String> data) {
                        super.onNext(data);
                        // Every reply gives exactly one onCodeChecked call. Only failure codes
                        // also show the server message.
                        if (data.getCode() == 1) {
                            view.onCodeChecked(true);
                        } else {
                            view.onCodeChecked(false);
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network errors report false with no toast.
                        view.onCodeChecked(false);
                    }
                }));
    }

    public void sendCode(String accountId) {
        addDisposable(apiService.sendCode(accountId)
                .subscribeOn(oa.a_2.b())
                .observeOn(ga.a_2.a())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // Success carries a null message.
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
                        // Network failure also passes a null message, so the view must handle null
                        // on both paths.
                        view.onOperationResult(false, null);
                    }
                }));
    }
}
