/*
 * Follows the video order flow for voice orders: it fetches the ongoing order, loads a related
 * user's profile and finishes an order, each on the io scheduler with main-thread delivery. Unlike
 * the video version, the order fetch and finish calls also send the stored user id and token from
 * MyApplication.
 */
package app.club.mvp;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VoiceOrderPresenter extends BasePresenter<VoiceOrderView> {
    
    public void loadVoiceOrderDetail() {
        addDisposable(apiService.getOngoingVoiceOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<VoiceOrderData>>(view) {
                    @Override
                    public void onNext(BaseData<VoiceOrderData> data) {
                        super.onNext(data);
                        // Code 1 passes the order to the view; other codes toast the server
                        // message, and a transport error toasts a fixed network-error text after
                        // LoadingSubscriber's onError.
                        if (data.getCode() == 1) {
                            view.onVoiceOrderDetail(data.getData());
                        } else {
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("网络错误");
                    }
                }));
    }

    /**
     * Fetches userId's profile for the current user. isFromDiamond is only echoed back to
     * onUserDetail, and a detached view or non-success code ends the callback without a call.
     */
    public void loadUserDetail(String userId, boolean isFromDiamond) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String sourceUserId = userInfo.getUserId();
        String token = userInfo.getToken();
        addDisposable(apiService.getUserProfile(sourceUserId, token, userId, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onUserDetail(data.getData(), isFromDiamond);
                        }
                    }
                }));
    }

    public void finishVoiceOrder(String orderId) {
        addDisposable(apiService.finishVoiceOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.onVoiceOverSuccess();
                        } else {
                            // A failure message containing 已结束 (already ended) still calls
                            // onVoiceOverSuccess, so a repeated finish request ends in the same
                            // state as a successful one. Other failures toast the server message.
                            if (data.getMsg().contains("已结束")) {
                                view.onVoiceOverSuccess();
                            } else {
                                view.showToast(data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("网络错误");
                    }
                }));
    }
}
