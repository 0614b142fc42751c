/*
 * Runs per-user actions against the API and reports the results to UserActionView: blacklist add
 * and remove, deleteTalk, wish list, profile, sending a greeting, diamond balance and remark
 * update. Every request is subscribed on the io scheduler, observed on the Android main thread and
 * registered with addDisposable. Code 1 means success; other codes surface the server message
 * through showFailure, showLoadFailure or showToast, while several calls do nothing on a non-1
 * code. sendAccost is the only method that also changes shared state: it lowers the cached
 * remaining greeting count in MyApplication and posts a CallTokenEvent.
 */
package app.club.mvp;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.MessageResultBean;
import com.norviza.clubprogram.entiy.WishData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import java.util.List;

import app.net.LoadingSubscriber;
import app.util.ClubUtils;
import app.presenter.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import event.CallTokenEvent;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserActionPresenter extends BasePresenter<UserActionView> {
    public void removeFriend(String userId) {
        // Calls addToBlacklist for the user and reports code 1 as onRemoveSuccess. No onError is
        // overridden, so stream errors reach only LoadingSubscriber.
        addDisposable(apiService.addToBlacklist(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            view.onRemoveSuccess();
                        } else {
                            view.showFailure(baseData.getMsg());
                        }
                    }
                }));
    }

    public void unblockUser(String userId) {
        // Sends deleteTalk with the logged-in id and token for the given user; code 1 is reported
        // as onUnblockSuccess and other codes as a toast.
        addDisposable(apiService.deleteTalk(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            view.onUnblockSuccess();
                        } else {
                            view.showToast(baseData.getMsg());
                        }
                    }
                }));
    }

    public void loadWishList(String userId) {
        addDisposable(apiService.getWishList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<WishData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<WishData>> wishDataList) {
                        super.onNext(wishDataList);
                        if (view == null) return;
                        if (wishDataList.getCode() == 1) {
                            view.showWishList(wishDataList.getData());
                        } else {
                            view.showLoadFailure(wishDataList.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other overrides in this file, this onError does not call
                        // super.onError; it only calls showLoadFailure with a fixed fetch-failed
                        // text.
                        view.showLoadFailure("获取失败");
                    }
                }));
    }

    public void loadUserData(String userId) {
        // Credentials are captured before subscribing. Only code 1 updates the view, through
        // showUserData; other codes and errors leave the view unchanged.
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
                        if (userDataBaseData.getCode() == 1) {
                            view.showUserData(userDataBaseData.getData());
                        }
                    }
                }));
    }

    public void reportUser(String userId) {
        // Calls removeFromBlacklist for the user and reports code 1 through onActionSuccess and
        // other codes through showFailure.
        addDisposable(apiService.removeFromBlacklist(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            view.onActionSuccess();
                        } else {
                            view.showFailure(baseData.getMsg());
                        }
                    }
                }));
    }

    public void sendAccost(String userId, String nickname, String content, int msgId, int greetType) {
        // Sends the greeting with the logged-in id and token plus the target id, nickname, content
        // and greetType. msgId is not sent; it only returns to onAccostSuccess together with the
        // nickname.
        addDisposable(apiService.sendSkillTemplate(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), userId, nickname, content, greetType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<MessageResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<MessageResultBean> resultBeanBaseData) {
                        super.onNext(resultBeanBaseData);
                        if (resultBeanBaseData.getCode() == 1) {
                            view.onAccostSuccess(nickname, msgId);
                            // The intimacy value is shown only when the logged-in user's getSex()
                            // returns 1, after ClubUtils.floorToInt turns it into an int.
                            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                                view.showIntimacyLevel(ClubUtils.floorToInt(resultBeanBaseData.getData().getIntimacy()));
                            }
                            // a greeting from the daily quota was used up
                            if (resultBeanBaseData.getData().getUseAccost() == 1) {
                                // The cached UserData is read, its remaining count is lowered by
                                // one and it is written back with updateUserData before the event
                                // is posted. A subscriber that reads MyApplication's user data
                                // then sees the lowered count; for example, 5 remaining becomes 4.
                                // The event carries 1 and the target userId.
                                UserData userData = MyApplication.getInstance().getUserData();
                                userData.setTodayRemainAccostCount(userData.getTodayRemainAccostCount() - 1);
                                MyApplication.getInstance().updateUserData(userData);
                                EventBus.getDefault().post(new CallTokenEvent(1, userId));
                            }
                        } else {
                            view.showToast(resultBeanBaseData.getMsg());
                            // A failure always shows the server message first; when that message
                            // contains the text meaning insufficient balance,
                            // showInsufficientBalance is called as well.
                            if (resultBeanBaseData.getMsg().contains("余额不足")) {
                                view.showInsufficientBalance();
                            }
                        }
                    }
                }));
    }

    public void loadAssetDiamond() {
        // Fetches the logged-in user's assets and passes getAssetDiamond to showDiamondCount as
        // returned; non-1 codes show nothing.
        addDisposable(apiService.getUserAsset(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserInfo>>(view) {
                    @Override
                    public void onNext(BaseData<UserInfo> userInfoBaseData) {
                        super.onNext(userInfoBaseData);
                        if (view == null) return;
                        if (userInfoBaseData.getCode() == 1) {
                            view.showDiamondCount(userInfoBaseData.getData().getAssetDiamond());
                        }
                    }
                }));
    }

    public void saveRemark(String userId, String remark) {
        // On code 1 the view gets back the remark that was sent, not one read from the response,
        // followed by a toast saying the remark succeeded.
        addDisposable(apiService.updateRemark(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), userId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            view.showRemark(remark);
                            view.showToast("备注成功");
                        } else {
                            view.showToast(baseData.getMsg());
                        }
                    }
                }));
    }
}
