/*
 * Submits a recorded voice for verification and saves the voice introduction text to the profile,
 * keeping the application's cached user data in step. submitVoiceAudit sets the voice status to 1
 * in the cached UserData, posts a VoiceStatusEvent and tells the view. updateVoiceIntroduce sends
 * only voiceIntroduce through submitUpdate and updates the cached UserInfo in its success
 * callback. submitUpdate shows its own toast, then hands control back through UpdateCallback.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.UpdateUserInfoReqBean;

import event.VoiceStatusEvent;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class VoiceIntroPresenter extends BasePresenter<VoiceIntroView> {

    /**
     * url is sent to submitVoiceVerify and, on code 1, passed on to onVoiceAuditSubmitted. The
     * cached UserData is stored before the event is posted, so code that reads it after the post
     * sees status 1. There is no onError override here.
     */
    public void submitVoiceAudit(String url){
        addDisposable(apiService.submitVoiceVerify(url)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
         @Override
         public void onNext(BaseData data) {
                super.onNext(data);
                if(data.getCode() == 1){
                    // getUserData and its getVerifyStatus are used without null checks, so both
                    // must be present.
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getVerifyStatus().setVoiceStatus(1);
                    MyApplication.getInstance().setUserData(userData);
                    EventBus.getDefault().post(new VoiceStatusEvent(true, ""));
                    view.onVoiceAuditSubmitted(url);
                }else{
                    view.showToast(data.getMsg());
                }
         }
              }));
    }

    /**
     * isUpdate only chooses between two fixed success toasts in submitUpdate. The request itself
     * is the same either way.
     */
    public void updateVoiceIntroduce(String voiceIntroduce, boolean isUpdate) {
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.voiceIntroduce = voiceIntroduce;

        submitUpdate(updateUserInfoReqBean, isUpdate, new UpdateCallback() {
            @Override
            public void onSuccess() {

                UserData userData = MyApplication.getInstance().getUserData();
                userData.getUserInfo().setVoiceIntroduce(voiceIntroduce);

                MyApplication.getInstance().updateUserData(userData);
                view.onVoiceIntroSaved();
            }
            @Override
            public void onFailure() {
                view.showToast("设置失败");
            }
        });
    }

    /**
     * Lets submitUpdate report the outcome to its caller after it has handled its own toasts.
     */
    interface UpdateCallback {
        void onFailure();
        void onSuccess();
    }

    /**
     * Sends a profile update built from the bean with the stored id and token. On code 1 it shows
     * the toast chosen by isUpdate, then calls onSuccess. On another code it calls onFailure
     * before toasting the server message. On a thrown error it calls onFailure only when view is
     * non-null.
     */
    private void submitUpdate(UpdateUserInfoReqBean updateUserInfoReqBean, boolean isUpdate, UpdateCallback updateCallback) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        String token = userInfo.getToken();

        addDisposable(apiService.updateUserProfile(userId, token, updateUserInfoReqBean.avatar, updateUserInfoReqBean.sign, updateUserInfoReqBean.age, updateUserInfoReqBean.nickname, updateUserInfoReqBean.clubTagIds, updateUserInfoReqBean.musicTagIds, updateUserInfoReqBean.height, updateUserInfoReqBean.weight, updateUserInfoReqBean.measurement, updateUserInfoReqBean.isHidePush, updateUserInfoReqBean.isHidePosition, updateUserInfoReqBean.isHideOnline, updateUserInfoReqBean.isHideIdentity, updateUserInfoReqBean.profession, updateUserInfoReqBean.isHideBeauty, updateUserInfoReqBean.isOrder, updateUserInfoReqBean.isAvi, updateUserInfoReqBean.inputCityCode, updateUserInfoReqBean.voicePrice, updateUserInfoReqBean.voiceIntroduce, updateUserInfoReqBean.selfTagIds, updateUserInfoReqBean.interestTagIds, updateUserInfoReqBean.isAvmi, updateUserInfoReqBean.profileCover)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
            @Override
            public void onNext(BaseData data) {
                super.onNext(data);
                if (view == null) return;
                if (data.getCode() == 1) {
                    if (isUpdate) {
                        view.showToast("更新成功");
                    } else {
                        view.showToast("提交审核成功");
                    }
                    updateCallback.onSuccess();
                } else {
                    updateCallback.onFailure();
                    view.showToast(data.getMsg());
                }
            }
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view == null) return;
                updateCallback.onFailure();
            }
        }));
    }

}
