/*
 * Runs the login screen's network calls with RxJava: each request runs on the io scheduler, its
 * answer comes back on the main thread through a LoadingSubscriber bound to the view, and
 * addDisposable keeps the subscription. A server code of 1 means success. Any other code usually
 * shows the server's message through the view. Failures of sendCode and getFriendList are also
 * turned into view callbacks, so the screen is never left waiting for those two.
 */
package login;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.login.UserData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import app.util.ClubUtils;
import app.util.DeviceIdUtils;
import app.util.DeviceInfoUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * SMS-code login: sends the code (GET verfications, type 1), logs in with it (POST verfications)
 * or registers a new user with it (POST users/register/v3), and loads the friend list (GET
 * talks/friendList) before the main screen opens.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Asks for an SMS code for the number. When sending fails, whether the server refuses or the
     * network errors, the resend buttons are enabled again so the user can retry.
     */
    public void sendCode(String mobile) {
        addDisposable(apiService.getVerificationCode(mobile, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<String>>(view) {
                    @Override
                    public void onNext(BaseData<String> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.onCodeSent();
                        } else {
                            view.showToast(data.getMsg());
                            view.enableResendButtons();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A network error re-enables resend too; this override adds no message of
                        // its own after the base handling.
                        view.enableResendButtons();
                    }
                }));
    }

    /**
     * Logs in with the SMS code, sending the device info JSON and the device id. Both come from
     * the application context, so the call needs no Activity.
     */
    public void login(String mobile, String code) {
        addDisposable(apiService.loginWithVerCode(mobile, code, DeviceInfoUtils.getDeviceInfoJson(),
                        DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.onLoginResult(data.getData());
                        } else {
                            // On a refused login the progress is dismissed here; on success it
                            // stays up and is left to the view's onLoginResult.
                            view.dismissProgress();
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * Registers a new user with the SMS code. Two of the fields are sent as null, and the channel
     * name, device id, IMEI, OAID and user agent go along with the request.
     */
    public void register(String mobile, String code, String nickname, String sex, String inviteCode) {
        String deviceId = DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext());
        addDisposable(apiService.registerUser(mobile, code, nickname, null, sex, null, DeviceInfoUtils.getDeviceInfoJson(),
                        ClubUtils.getChannelName(), deviceId, inviteCode,
                        DeviceIdUtils.getImei(MyApplication.getInstance()),
                        DeviceIdUtils.getOaid(MyApplication.getInstance()), DeviceIdUtils.getUserAgent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> data) {
                        super.onNext(data);
                        // Same handling as login, so a newly registered user also ends up in
                        // onLoginResult.
                        if (data.getCode() == 1) {
                            view.onLoginResult(data.getData());
                        } else {
                            view.dismissProgress();
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * Always answers the view with exactly one onFriendListLoaded: the data on code 1, and null on
     * a refused answer or a network error. This lets the caller carry on either way.
     */
    public void getFriendList() {
        addDisposable(apiService.getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<FriendListData>>(view) {
                    @Override
                    public void onNext(BaseData<FriendListData> data) {
                        super.onNext(data);
                        view.onFriendListLoaded(data.getCode() == 1 ? data.getData() : null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.onFriendListLoaded(null);
                    }
                }));
    }
}
