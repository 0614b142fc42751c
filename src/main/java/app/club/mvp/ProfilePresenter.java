/*
 * Sends profile-screen requests through the inherited apiService and hands the results to a
 * ProfileView. Each method builds an RxJava chain that runs the request on the io scheduler,
 * delivers on the Android main thread, and registers the subscriber through addSubscription so the
 * base presenter holds it. A response counts as success only when its code equals 1. Otherwise the
 * server message goes to a matching error or toast method on the view. The methods keep no state
 * of their own beyond the inherited view and apiService, so each can be called on its own and in
 * any order.
 */
package app.club.mvp;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.PubSkillResultBean;
import com.norviza.clubprogram.entiy.PubUserInfoBean;
import com.norviza.clubprogram.entiy.login.UserInfo;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

/**
 * 用户资料Presenter
 */
public class ProfilePresenter extends BasePresenter<ProfileView> {

    /**
     * 更新用户状态
     */
    public void updateStatus(long userId, int status) {
        // The status argument goes to the request and is handed back unchanged through
        // onUpdateSuccess. The view learns the new value without fetching the profile again.
        addSubscription(apiService.handleOpenInvite(userId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        // The main-thread callback can run after the view is detached. Returning
                        // early here skips every view call for this response.
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            view.onUpdateSuccess(status);
                        } else {
                            view.showErrorMessage(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport or parsing failures arrive in onError rather than onNext. They
                        // show a fixed failure text, because no server message exists in that
                        // case.
                        view.showErrorMessage("发送失败");
                    }
                }));
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo(String userId, long currentUserId) {
        // userId arrives as a string and is parsed with Long.valueOf before the request is built.
        // A null or non-numeric id throws NumberFormatException here, and no request is sent.
        addSubscription(apiService.getPubInfo(Long.valueOf(userId), currentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<PubUserInfoBean>>(view) {
                    @Override
                    public void onNext(BaseData<PubUserInfoBean> baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        // Codes other than 1 are dropped without any view call, so the screen
                        // simply keeps its previous content.
                        if (baseData.getCode() == 1) {
                            view.showUserInfo(baseData.getData());
                        }
                    }
                }));
    }

    /**
     * 删除
     */
    public void removeItem(long itemId) {
        // Success reports through onRemoveSuccess. Both a non-1 code and a transport error go to
        // showRemoveError: the first with the server message, the second with a fixed text.
        addSubscription(apiService.quitPub(itemId)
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
                            view.showRemoveError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showRemoveError("发送失败");
                    }
                }));
    }

    /**
     * 更新设置
     */
    public void updateSetting(long skillId) {
        // The result pattern matches removeItem, but uses the onSettingUpdated and
        // showSettingError pair, with skillId as the only request argument.
        addSubscription(apiService.sendOpenInvite(skillId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            view.onSettingUpdated();
                        } else {
                            view.showSettingError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSettingError("发送失败");
                    }
                }));
    }

    /**
     * 支付技能
     */
    public void payForSkill(long userId, int skillId, String skillPrice, int price, long targetUserId) {
        // skillPrice is the value sent to the server. price and skillId are only echoed back on
        // success. For example, payForSkill(u, 5, "30", 30, t) ends in onPaySuccess(5, 30) when
        // the code is 1.
        addSubscription(apiService.publishSkill(skillId, userId, skillPrice, targetUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<PubSkillResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<PubSkillResultBean> baseData) {
                        super.onNext(baseData);
                        if (baseData.getCode() == 1) {
                            view.onPaySuccess(skillId, price);
                        } else {
                            view.showToast(baseData.getMsg());
                            // After the toast, a server message that contains the
                            // insufficient-balance phrase also triggers showInsufficientBalance.
                            // The match is a plain substring test on the returned text.
                            if (baseData.getMsg().contains("余额不足")) {
                                view.showInsufficientBalance();
                            }
                        }
                    }
                }));
    }

    /**
     * 加载钻石余额
     */
    public void loadDiamondBalance() {
        // The user id and token are read from the application-wide UserInfo at call time, so a
        // logged-in user must already be stored there.
        addSubscription(apiService.getUserAsset(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserInfo>>(view) {
                    @Override
                    public void onNext(BaseData<UserInfo> baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            // The diamond value is passed to the view as the server returned it,
                            // with no formatting or conversion.
                            view.showDiamondBalance(baseData.getData().getAssetDiamond());
                        }
                    }
                }));
    }

    /**
     * 保存备注
     */
    public void saveRemark(long userId, String remark) {
        addSubscription(apiService.publishRemark(userId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        if (baseData.getCode() == 1) {
                            // On success the remark captured from the call is handed back first,
                            // and then a fixed success toast follows. Other codes show only the
                            // server message.
                            view.onRemarkSaved(remark);
                            view.showToast("备注成功");
                        } else {
                            view.showToast(baseData.getMsg());
                        }
                    }
                }));
    }
}
