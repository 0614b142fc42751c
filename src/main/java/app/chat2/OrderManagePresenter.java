/*
 * Backs an order-management screen. It loads the user's chat orders and today's income, accepts or
 * ignores an order, and toggles a profile flag on the server. toggleSwitch fills one field of an
 * UpdateUserInfoReqBean and sends it through updateUserInfo. The SwitchCallback it passes then
 * sets the view's switch to the requested state on success, or to the opposite state on failure.
 * Every request except acceptChatOrder sends the signed-in user's id and token from the
 * application singleton, and a response code of 1 means success throughout.
 */
package app.chat2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.order.IncomeBean;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.UpdateUserInfoReqBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderManagePresenter extends BasePresenter<OrderManageView> {

    /**
     * 更新用户信息
     */
    private void updateUserInfo(UpdateUserInfoReqBean updateUserInfoReqBean, final SwitchCallback callback) {
        // Every bean field is passed by position to updateUserProfile, so the argument order must
        // match that method's parameters. Fields the caller left unset are sent with whatever the
        // bean holds.
        UserInfo userInfo2 = MyApplication.getInstance().getUserInfo();
        String userId = userInfo2.getUserId();
        String token = userInfo2.getToken();
        addDisposable(apiService.updateUserProfile(userId, token, updateUserInfoReqBean.avatar, updateUserInfoReqBean.sign, updateUserInfoReqBean.age, updateUserInfoReqBean.nickname, updateUserInfoReqBean.clubTagIds, updateUserInfoReqBean.musicTagIds, updateUserInfoReqBean.height, updateUserInfoReqBean.weight, updateUserInfoReqBean.measurement, updateUserInfoReqBean.isHidePush, updateUserInfoReqBean.isHidePosition, updateUserInfoReqBean.isHideOnline, updateUserInfoReqBean.isHideIdentity, updateUserInfoReqBean.profession, updateUserInfoReqBean.isHideBeauty, updateUserInfoReqBean.isOrder, updateUserInfoReqBean.isAvi, updateUserInfoReqBean.inputCityCode, updateUserInfoReqBean.voicePrice, updateUserInfoReqBean.voiceIntroduce, updateUserInfoReqBean.selfTagIds, updateUserInfoReqBean.interestTagIds, updateUserInfoReqBean.isAvmi, updateUserInfoReqBean.profileCover)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        // If the view is gone, the callback is not called at all, so neither
                        // success nor failure reaches the switch.
                        if (OrderManagePresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            callback.onSuccess();
                        } else {
                            // Failure is reported before the toast, so the switch is reverted even
                            // when the server sends a message.
                            callback.onFailure();
                            OrderManagePresenter.this.view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (OrderManagePresenter.this.view == null) {
                            return;
                        }
                        // A request error reverts the switch without showing any message of its
                        // own here.
                        callback.onFailure();
                    }
                }));
    }

    /**
     * open is sent as the string 1 or 0 in isAvmi. For example, open = true sends 1, and on
     * failure the switch is set to false.
     */
    public void toggleSwitch(final boolean open) {
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.isAvmi = open ? "1" : "0";
        // The switch is always set from open: to open on success, and to its opposite on failure.
        // This assumes the switch held the opposite value before the toggle.
        updateUserInfo(updateUserInfoReqBean, new SwitchCallback() {
            @Override
            public void onSuccess() {
                //成功状态和后台保存一致
                view.setSwitchState(open);
            }

            @Override
            public void onFailure() {
                //恢复原来的状态
                view.setSwitchState(!open);
            }
        });
    }

    public void loadOrders() {
        // A non-1 code both shows the server message and calls hideOrders.
        addDisposable(apiService.getChatOrders(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<ChatOrderBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<ChatOrderBean>> data) {
                        super.onNext(data);
                        if (OrderManagePresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            OrderManagePresenter.this.view.showOrders(data.getData());
                        } else {
                            OrderManagePresenter.this.view.showToast(data.getMsg());
                            OrderManagePresenter.this.view.hideOrders();
                        }
                    }
                }));
    }

    public void loadIncome() {
        // A non-1 code only shows the server message, and showIncome is not called.
        addDisposable(apiService.getTodayIncome(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<IncomeBean>>(view) {
                    @Override
                    public void onNext(BaseData<IncomeBean> data) {
                        super.onNext(data);
                        if (OrderManagePresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            OrderManagePresenter.this.view.showIncome(data.getData());
                        } else {
                            OrderManagePresenter.this.view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * 抢单
     */
    public void grabOrder(final ChatOrderBean chatOrderBean) {
        // Sends only the order id. The order's own type, not the server reply, is what
        // onGrabSuccess receives.
        addDisposable(apiService.acceptChatOrder(chatOrderBean.getChatOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (OrderManagePresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            OrderManagePresenter.this.view.onGrabSuccess(chatOrderBean.getType());
                        } else {
                            OrderManagePresenter.this.view.showGrabError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A request error sends a fixed text to showGrabError, the same method
                        // that gets server messages.
                        OrderManagePresenter.this.view.showGrabError("抢单失败");
                    }
                }));
    }

    /**
     * Only code 1 calls onSubmitSuccess, and other codes show the server message. This subscriber
     * has no onError override.
     */
    public void removeChatOrder(String chatOrderId) {
        view.showProgress("");
        addDisposable(apiService.ignoreChatOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), chatOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (OrderManagePresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            OrderManagePresenter.this.view.onSubmitSuccess();
                        } else {
                            OrderManagePresenter.this.view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * Lets updateUserInfo report the server outcome back to whoever built the request. In this
     * class, toggleSwitch is its only user.
     */
    interface SwitchCallback {

        void onSuccess();

        void onFailure();
    }
}
