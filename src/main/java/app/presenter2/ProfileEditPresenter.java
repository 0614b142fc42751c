/*
 * Implements ProfileModifyContract for a profile edit screen: it loads the modify config, edits
 * single profile fields, and uploads a profile cover. Most field setters build an
 * UpdateUserInfoReqBean with one field set and pass it to updateUserInfo along with a Runnable.
 * updateUserInfo sends the update and runs that Runnable only on code 1, before its success toast.
 * Each Runnable hands the saved value to a view callback, mostly through a small private helper.
 * loadUserInfo reads the stored UserInfo without any request.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.ProfileModifyConfigBean;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.UpdateUserInfoReqBean;

import event.AvatarChangedEvent;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import app.util.ClubUtils;
import app.util.MediaUploader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class ProfileEditPresenter extends BasePresenter<ProfileModifyView> implements ProfileModifyContract {

    /**
     * On code 1 the config goes to showModifyConfig. No callback in this method handles other
     * codes or thrown errors.
     */
    @Override
    public void loadModifyConfig() {
        addDisposable(apiService.getProfileModifyConfig()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<ProfileModifyConfigBean>>(view){
         @Override
         public void onNext(BaseData<ProfileModifyConfigBean> data) {
             super.onNext(data);
             if (view == null) return;
             if (data.getCode() == 1) {
                 view.showModifyConfig(data.getData());
             }
         }
        }));
    }

    /**
     * weight is sent unchanged. After a successful save the Runnable calls updateWeight, which
     * passes weight to onCityFieldError.
     */
    @Override
    public void modifyWeight(String weight) {
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.weight = weight;
        updateUserInfo(updateUserInfoReqBean, () -> updateWeight(weight));
    }

    @Override
    public void modifyNickname(String nickname) {
        // This setter calls modifyNickname, not updateUserInfo. On code 1 the view receives the
        // string returned by the server, not the argument.
        addDisposable(apiService.modifyNickname(nickname)       .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<String>>(view){
                    @Override
                    public void onNext(BaseData<String> data) {
                        super.onNext(data);
                        if (view == null) return;
                        if (data.getCode() == 1) {
                            view.onWeightFieldError(data.getData());
                        } else {
                            // A non-1 code and a thrown error both end in onBirthdayError: the
                            // first with the server message, the second with a fixed message.
                            view.onBirthdayError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onBirthdayError("修改失败");
                    }
                }));

    }

    /**
     * On success updateMeasurement passes the same measurement string to onIntroFieldError.
     */
    @Override
    public void modifyBwh(String measurement) {
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.measurement = measurement;
        updateUserInfo(updateUserInfoReqBean, () -> updateMeasurement(measurement));
    }

    /**
     * On success the profession string reaches onHeightFieldError through updateProfession.
     */
    @Override
    public void modifyProfession(String profession) {
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.profession = profession;
        updateUserInfo(updateUserInfoReqBean, () -> updateProfession(profession));
    }

    /**
     * Shows progress, then uploads the file at path through MediaUploader with the arguments
     * profile-cover and 2. The listener is not registered with addDisposable, so each callback
     * that touches view checks it for null first.
     */
    @Override
    public void submitSelectedItem(String path) {
        view.showProgress("正在上传...");
        MediaUploader.getInstance().uploadMedia("profile-cover", path, 2, new MediaUploader.UploadListener() {
            @Override
            public void onProgress(int fileType, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(String url, int fileType, int width, int height, int duration) {
                if(view == null){return;}
                String urlStr = ClubUtils.encryptDes(url);
                UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
                updateUserInfoReqBean.profileCover = urlStr;

                // The AvatarChangedEvent carries the plain url and 10, while the saved
                // profileCover is the encryptDes form. The event is posted and onModifySuccess is
                // called only after the profile update returns code 1. A failed update reaches
                // onAvatarError from updateUserInfo instead.
                updateUserInfo(updateUserInfoReqBean, () -> {
                    EventBus.getDefault().post(new AvatarChangedEvent(url, 10));
                    view.onModifySuccess();
                });
            }

            @Override
            public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                if(view == null){return;}
                view.onAvatarError(msg);
            }

            @Override
            public void setUploading(boolean isUploading) {

            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    /**
     * On success updateAge passes the age string to onUpdateError.
     */
    @Override
    public void modifyAge(String age) {
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.age = age;
        updateUserInfo(updateUserInfoReqBean, () -> updateAge(age));
    }

    /**
     * On success updateHeight passes height to onJobFieldError.
     */
    @Override
    public void modifyHeight(String height) {
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.height = height;
        updateUserInfo(updateUserInfoReqBean, () -> updateHeight(height));
    }

    /**
     * Reads id and token from the stored UserInfo, shows progress with an empty message, and sends
     * the one-field bean through updateUserProfile. On code 1 runnable runs first and the success
     * toast follows. Any other code sends the server message to onAvatarError. There is no onError
     * override, so a thrown error triggers neither runnable nor a view error callback here.
     */
    private void updateUserInfo(UpdateUserInfoReqBean updateUserInfoReqBean, Runnable runnable) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        String token = userInfo.getToken();
        view.showProgress("");

        addDisposable(apiService.updateUserProfile(userId, token, updateUserInfoReqBean.avatar, updateUserInfoReqBean.sign, updateUserInfoReqBean.age, updateUserInfoReqBean.nickname, updateUserInfoReqBean.clubTagIds, updateUserInfoReqBean.musicTagIds, updateUserInfoReqBean.height, updateUserInfoReqBean.weight, updateUserInfoReqBean.measurement, updateUserInfoReqBean.isHidePush, updateUserInfoReqBean.isHidePosition, updateUserInfoReqBean.isHideOnline, updateUserInfoReqBean.isHideIdentity, updateUserInfoReqBean.profession, updateUserInfoReqBean.isHideBeauty, updateUserInfoReqBean.isOrder, updateUserInfoReqBean.isAvi, updateUserInfoReqBean.inputCityCode, updateUserInfoReqBean.voicePrice, updateUserInfoReqBean.voiceIntroduce, updateUserInfoReqBean.selfTagIds, updateUserInfoReqBean.interestTagIds, updateUserInfoReqBean.isAvmi, updateUserInfoReqBean.profileCover)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) return;
                        if (data.getCode() == 1) {
                            runnable.run();
                            view.showToast("修改成功");

                        } else {
                            view.onAvatarError(data.getMsg());
                        }
                    }
                }));
    }
    

    /**
     * Each helper below maps one saved field to a view callback. They run only from a Runnable
     * that updateUserInfo calls after code 1.
     */
    private void updateWeight(String weight) {
        view.onCityFieldError(weight);
    }

    private void updateMeasurement(String measurement) {
        view.onIntroFieldError(measurement);
    }

    private void updateProfession(String profession) {
        view.onHeightFieldError(profession);
    }

    private void updateAge(String age) {
        view.onUpdateError(age);
    }

    private void updateHeight(String height) {
        view.onJobFieldError(height);
    }

    /**
     * No request is made: the view gets whatever UserInfo the application holds at this moment.
     */
    @Override
    public void loadUserInfo() {

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        view.showUserInfo(userInfo);

    }
}
