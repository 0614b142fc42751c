/*
 * Drives an income settings screen: it loads the per-minute price tiers allowed by the user's
 * charm value, and it updates voice and video flags and prices. The flag setters and the
 * voice-price setter share updateUserSetting, which posts through the general profile-update
 * endpoint and reports via a SettingCallback. The other price updates call their own endpoints and
 * echo position and card resource ids back to the view on failure. Every request runs on an IO
 * thread and is observed on the main thread.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.IncomeConfigBean;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.UpdateUserInfoReqBean;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class IncomeSettingPresenter extends BasePresenter<IncomeSettingView> {
    /**
     * userCharm filters the tiers by their charm threshold. isOnline enables a fallback that adds
     * an extra voice option when at most one tier qualified.
     */
    public void loadIncomeConfig(final int userCharm, final boolean isOnline) {
        addDisposable(apiService.getIncomePercentList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<IncomeConfigBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<IncomeConfigBean>> baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            // Both lists hold display strings, each a price followed by a
                            // per-minute diamond unit, kept in the server's tier order.
                            List<String> voiceList = new ArrayList<>();
                            List<String> videoList = new ArrayList<>();
                            // 丢弃第一条配置
                            baseData.getData().remove(0);
                            // Example: the server sends tiers with charm 0, 0, 100 and 500 and
                            // voice prices 5, 10, 30 and 60. Removing the first leaves charm 0,
                            // 100 and 500. With userCharm 150 the first two qualify, so voiceList
                            // gets 10 and 30 and videoList gets their video prices.
                            for (IncomeConfigBean bean : baseData.getData()) {
                                if (userCharm >= bean.getCharmValue()) {
                                    voiceList.add(bean.getVoicePrice() + "钻石/分钟");
                                    videoList.add(bean.getVideoPrice() + "钻石/分钟");
                                }
                            }
                            // With userCharm 50 in that example, only one voice option qualifies.
                            // When isOnline is true, the video price of the second remaining tier
                            // is then appended to voiceList. This reads index 1, so at least two
                            // tiers must be left after the removal.
                            if (isOnline && voiceList.size() <= 1) {
                                voiceList.add(baseData.getData().get(1).getVideoPrice() + "钻石/分钟");
                            }
                            view.showVoicePriceOptions(voiceList);
                            view.showVideoPriceOptions(videoList);
                        } else {
                            view.showIncomeError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showIncomeError("网络错误");
                    }
                }));
    }

    /**
     * Sends isAvi as 1 or 0 through updateUserSetting. Success shows the requested state on the
     * view, and failure shows the inverse.
     */
    public void setAvi(final boolean isAvi) {
        UpdateUserInfoReqBean reqBean = new UpdateUserInfoReqBean();
        reqBean.isAvi = isAvi ? "1" : "0";
        SettingCallback callback = new SettingCallback() {
            @Override
            public void onSettingSucceeded() {
                view.showAviState(isAvi);
            }

            @Override
            public void onSettingFailed() {
                view.showAviState(!isAvi);
            }
        };
        updateUserSetting(reqBean, callback);
    }

    /**
     * Same pattern as setAvi, for the isAvmi field.
     */
    public void setAvmi(final boolean isAvmi) {
        UpdateUserInfoReqBean reqBean = new UpdateUserInfoReqBean();
        reqBean.isAvmi = isAvmi ? "1" : "0";

        SettingCallback subscriber = new SettingCallback() {
            @Override
            public void onSettingSucceeded() {
                view.showAvmiState(isAvmi);
            }

            @Override
            public void onSettingFailed() {
                view.showAvmiState(!isAvmi);
            }
        };
        updateUserSetting(reqBean, subscriber);
    }

    /**
     * Sends the voice price string unchanged. On failure no price callback runs, only a toast.
     */
    public void setVoicePrice(final String voicePrice) {
        UpdateUserInfoReqBean reqBean = new UpdateUserInfoReqBean();
        reqBean.voicePrice = voicePrice;
        SettingCallback subscriber = new SettingCallback() {
            @Override
            public void onSettingSucceeded() {
                view.showVoicePrice(voicePrice);
            }

            @Override
            public void onSettingFailed() {
                view.showToast("设置失败");
            }
        };
        updateUserSetting(reqBean, subscriber);
    }

    /**
     * Shared by setAvi, setAvmi and setVoicePrice. The bean has only the caller's field assigned,
     * and every field is passed positionally to updateUserProfile in the same order
     * HidePushPresenter uses.
     */
    private void updateUserSetting(UpdateUserInfoReqBean reqBean, final SettingCallback callback) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        addDisposable(apiService.updateUserProfile(userId, userInfo.getToken(), reqBean.avatar, reqBean.sign, reqBean.age, reqBean.nickname, reqBean.clubTagIds, reqBean.musicTagIds, reqBean.height, reqBean.weight, reqBean.measurement, reqBean.isHidePush, reqBean.isHidePosition, reqBean.isHideOnline, reqBean.isHideIdentity, reqBean.profession, reqBean.isHideBeauty, reqBean.isOrder, reqBean.isAvi, reqBean.inputCityCode, reqBean.voicePrice, reqBean.voiceIntroduce, reqBean.selfTagIds, reqBean.interestTagIds, reqBean.isAvmi, reqBean.profileCover)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            callback.onSettingSucceeded();
                            // The success toast depends on isEnabled(). When it is true, the toast
                            // says the setting succeeded and the call price applies after the call
                            // ends; otherwise it is a plain update-success text.
                            if (MyApplication.getInstance().isEnabled()) {
                                view.showToast("设置成功，连麦价格将在连麦结束后生效");
                            } else {
                                view.showToast("更新成功");
                            }
                        } else {
                            callback.onSettingFailed();
                            view.showToast(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Errors with a detached view skip the callback. With a view attached, the
                        // failure hook runs but no toast is shown here.
                        if (view == null) {
                            return;
                        }
                        callback.onSettingFailed();
                    }
                }));
    }

    /**
     * Calls updateAcceptGameStatus with type and price. Success passes type and price to
     * showVoicePriceUpdated; failure passes position, cardPicResId and a message to
     * showVoiceSettingError.
     */
    public void updateVoicePrice(final int type, final int price, final int position,
                                 final int cardPicResId) {
        addDisposable(apiService.updateAcceptGameStatus(type, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            view.showVoicePriceUpdated(type, price);
                        } else {
                            view.showVoiceSettingError(position, cardPicResId, baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showVoiceSettingError(position, cardPicResId, "更新失败");
                    }
                }));
    }

    /**
     * Sets the video price through updateVideoPrice. On a non-1 code or a thrown error, position
     * is returned to showVideoSettingError.
     */
    public void setVideoPrice(final int price, final int position) {
        addDisposable(apiService.updateVideoPrice(price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            view.showVideoPriceSet(price);
                            // As in updateUserSetting, isEnabled() selects the longer success
                            // toast, here saying that a price changed during a video takes effect
                            // after the video ends.
                            if (MyApplication.getInstance().isEnabled()) {
                                view.showToast("设置成功，视频中修改视频价格需在视频结束后再生效");
                            } else {
                                view.showToast("更新成功");
                            }
                        } else {
                            view.showVideoSettingError(position, baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showVideoSettingError(position, "更新失败");
                    }
                }));
    }

    /**
     * Mirrors updateVoicePrice for video, using updateVideoOpenStatus and the showVideoPrice
     * callbacks with the same argument order.
     */
    public void updateVideoPrice(final int type, final int price, final int position,
                                 final int cardPicResId) {
        addDisposable(apiService.updateVideoOpenStatus(type, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        if (baseData.getCode() == 1) {
                            view.showVideoPriceUpdated(type, price);
                        } else {
                            view.showVideoPriceError(position, cardPicResId, baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showVideoPriceError(position, cardPicResId, "更新失败");
                    }
                }));
    }

    /**
     * Success and failure hooks that let each setter choose what updateUserSetting's result shows
     * on the view.
     */
    interface SettingCallback {
        void onSettingSucceeded();

        void onSettingFailed();
    }
}
