/*
 * Issues the game-detail screen's network requests: game detail, matched users, the caller's
 * ongoing voice order, another user's profile, and ending a voice order. Each call is subscribed
 * on the io scheduler, observed on the Android main thread and registered with addDisposable, so
 * the calls are independent and can be made in any order. A response code of 1 routes the data to
 * the matching GameDetailView success callback. Other codes pass the server message to a failure
 * callback or to showToast, and stream errors show a fixed text. The order and profile calls take
 * the logged-in id and token from MyApplication's user info.
 */
package app.club.mvp;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.GameDetailData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

import java.util.List;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GamePresenter extends BasePresenter<GameDetailView> {

    public void loadGameDetail(long gameId) {
        addDisposable(apiService.getGameDetail(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<GameDetailData>>(view) {
                    @Override
                    public void onNext(BaseData<GameDetailData> gameDetailDataBaseData) {
                        super.onNext(gameDetailDataBaseData);
                        // Skips view updates when the view has been cleared before the response
                        // arrived.
                        if (view == null) return;
                        if (gameDetailDataBaseData.getCode() == 1) {
                            view.onGetGameDetailSuccess(gameDetailDataBaseData.getData());
                        } else {
                            view.onGetGameDetailFailed(gameDetailDataBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parsing failures use a fixed text meaning load failed, not a
                        // server message.
                        view.onGetGameDetailFailed("加载失败");
                    }
                }));
    }

    public void loadMatchGirls(long gameId) {
        addDisposable(apiService.getGameMatchGirls(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<UserInfo>>>(view) {
                    @Override
                    public void onNext(BaseData<List<UserInfo>> listBaseData) {
                        super.onNext(listBaseData);
                        if (view == null) return;
                        if (listBaseData.getCode() == 1) {
                            view.onGetGameMatchGirlsSuccess(listBaseData.getData());
                        } else {
                            view.onGetGameMatchGirlsFailed(listBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onGetGameMatchGirlsFailed("获取失败");
                    }
                }));
    }

    public void loadVoiceOrder() {
        // Reads the logged-in user id and token at call time, so the current session's credentials
        // are sent; no order id is passed.
        addDisposable(apiService.getOngoingVoiceOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<VoiceOrderData>>(view) {
                    @Override
                    public void onNext(BaseData<VoiceOrderData> voiceOrderDetailBaseData) {
                        super.onNext(voiceOrderDetailBaseData);
                        if (voiceOrderDetailBaseData.getCode() == 1) {
                            view.onVoiceOrderDetail(voiceOrderDetailBaseData.getData());
                        } else {
                            // A non-1 code shows the server message as a toast, and
                            // onVoiceOrderDetail is not called.
                            view.showToast(voiceOrderDetailBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("网络错误");
                    }
                }));
    }

    public void loadUserDetail(String userId, boolean finish) {
        // Credentials are captured before subscribing. The finish flag is never sent to the
        // server; it only returns to onUserDetail with the profile, so the view decides what
        // follows.
        UserInfo userInfo2 = MyApplication.getInstance().getUserInfo();
        String loginUserId = userInfo2.getUserId();
        String loginToken = userInfo2.getToken();
        addDisposable(apiService.getUserProfile(loginUserId, loginToken, userId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> userDataBaseData) {
                        super.onNext(userDataBaseData);
                        if (view == null) return;
                        // A non-1 code produces no view call. Because onError is not overridden
                        // here, stream failures reach only LoadingSubscriber's own handling.
                        if (userDataBaseData.getCode() == 1) {
                            view.onUserDetail(userDataBaseData.getData(), finish);
                        }
                    }
                }));
    }

    public void endVoiceOrder(String orderId) {
        // Ends the given order using the logged-in id and token; the raw BaseData type suffices
        // because only the code and the message are read.
        addDisposable(apiService.finishVoiceOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (baseData.getCode() == 1) {
                            view.onVoiceOverSuccess();
                        } else {
                            // A non-1 response whose message contains the text meaning already
                            // ended is still reported through onVoiceOverSuccess. An order the
                            // server has already closed therefore takes the same view path as a
                            // fresh end, and any other message becomes a toast.
                            if (baseData.getMsg().contains("已结束")) {
                                view.onVoiceOverSuccess();
                            } else {
                                view.showToast(baseData.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("网络错误");
                    }
                }));
    }
}
