/*
 * Toggles the push-hiding setting of the logged-in user through the general profile-update
 * endpoint. setHidePush builds a request bean with only that flag assigned. updateUserInfo sends
 * every bean field and reports back through an UpdateCallback. The callback turns success into the
 * requested state and failure into the opposite one.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.UpdateUserInfoReqBean;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HidePushPresenter extends BasePresenter<HidePushView> {
    public void setHidePush(final boolean isHidePush) {
        UpdateUserInfoReqBean reqBean = new UpdateUserInfoReqBean();
        // The flag travels as the string 1 or 0, not as a boolean.
        reqBean.isHidePush = isHidePush ? "1" : "0";
        UpdateCallback subscriber = new UpdateCallback() {
            @Override
            public void onUpdateSucceeded() {
                view.showHidePushState(isHidePush);
            }

            @Override
            public void onUpdateFailed() {
                // On failure the view is shown the inverse of what was requested.
                view.showHidePushState(!isHidePush);
            }
        };
        updateUserInfo(reqBean, subscriber);
    }

    private void updateUserInfo(UpdateUserInfoReqBean reqBean, final UpdateCallback subscriber) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        // Every bean field is passed positionally. Only the fields a caller assigned carry new
        // values; the rest go out as the bean leaves them.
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
                            subscriber.onUpdateSucceeded();
                            // On success the toast appears only when isEnabled() is false; the
                            // callback runs either way.
                            if (!MyApplication.getInstance().isEnabled()) {
                                view.showToast("更新成功");
                            }
                        } else {
                            subscriber.onUpdateFailed();
                            view.showToast(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A detached view skips the callback, so no state is pushed back after an
                        // error in that case.
                        if (view == null) {
                            return;
                        }
                        subscriber.onUpdateFailed();
                    }
                }));
    }

    /**
     * Success and failure hooks that updateUserInfo uses to let each caller decide what the view
     * shows.
     */
    interface UpdateCallback {
        void onUpdateSucceeded();

        void onUpdateFailed();
    }
}
