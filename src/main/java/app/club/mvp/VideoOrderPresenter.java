/*
 * Loads the ongoing video order, loads the profile of a related user and ends an order by id, each
 * on the io scheduler with results routed to VideoOrderView on the main thread. Only
 * loadUserDetail sends the stored user id and token; the two order calls pass no credentials from
 * this class.
 */
package app.club.mvp;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.VideoOrderData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoOrderPresenter extends BasePresenter<VideoOrderView> {
    
    public void loadVideoOrderDetail() {
        addDisposable(apiService.getOngoingVideoOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<VideoOrderData>>(view) {
                    @Override
                    public void onNext(BaseData<VideoOrderData> data) {
                        super.onNext(data);
                        // Code 1 delivers the order to the view and any other code shows the
                        // server message. A transport failure shows a fixed network-error toast
                        // after LoadingSubscriber's own onError runs.
                        if (data.getCode() == 1) {
                            view.onVideoOrderDetail(data.getData());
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
     * Fetches userId's profile as seen by the current user. isFromDiamond takes no part in the
     * request and is handed back unchanged with a code-1 result; other codes produce no callback.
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

    public void finishVideoOrder(String orderId) {
        addDisposable(apiService.finishVideoOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.onVideoOrderFinished();
                        } else {
                            // A failure whose message contains 已结束 (already ended) counts as
                            // success, so finishing an order that is already over still reaches
                            // onVideoOrderFinished.
                            if (data.getMsg().contains("已结束")) {
                                view.onVideoOrderFinished();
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
