/*
 * Uploads a new avatar and records it for the user, and also binds an account through addFace.
 * uploadAvatar first sends the file through MediaUploader. On success it either saves the URL at
 * once with saveAvatar or submits it for verification with checkAvatarVerified, depending on the
 * cached user info. The network steps run on the io scheduler and report on the main thread.
 * Upload failures arrive on the uploader's callback and are posted back to the UI thread through
 * the Activity.
 */
package app.presenter2;

import android.app.Activity;

import app.presenter.BasePresenter;
import event.FaceStatusEvent;
import app.net.LoadingSubscriber;
import app.util.MediaUploader;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import com.norviza.clubprogram.entiy.FaceUrlBean;

public class AvatarUploadPresenter extends BasePresenter<AvatarUploadView> {

    /**
     * Submits the uploaded URL for avatar verification. Code 1 with data 1 means approved; code 1
     * with any other data value means pending.
     */
    private void checkAvatarVerified(String url) {
        addDisposable(apiService.submitAvatarVerify(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<Integer>>(view) {
                    @Override
                    public void onNext(BaseData<Integer> data) {
                        super.onNext(data);
                        // The view can be detached before the response arrives, so nothing is
                        // shown in that case.
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            if (data.getData() == 1) {
                                view.onAvatarVerified(url);
                                // Sets the cached avatar status to 1 and stores the user data
                                // back, so later reads from MyApplication see the verified state.
                                // It then posts a FaceStatusEvent to EventBus subscribers.
                                UserData userData = MyApplication.getInstance().getUserData();
                                userData.getVerifyStatus().setAvatarStatus(1);
                                MyApplication.getInstance().setUserData(userData);
                                EventBus.getDefault().post(new FaceStatusEvent(true, null));
                            } else {
                                view.onAvatarVerifyPending();
                            }
                        } else {
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("认证失败");
                    }
                }));
    }

    /**
     * Saves the URL as the avatar without verification. The view receives the string the server
     * returns, not the uploaded URL.
     */
    private void saveAvatar(String url) {
        addDisposable(apiService.modifyAvatar(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<String>>(view) {
                    @Override
                    public void onNext(BaseData<String> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onAvatarUpdated(data.getData());
                        } else {
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("更新失败");
                    }
                }));
    }

    /**
     * Puts platform into the bean's mobile field and accountId into its faceUrl field. Only the
     * response code is read; the returned UserData is ignored.
     */
    public void bindAccount(String platform, String accountId) {
        FaceUrlBean faceUrlBean = new FaceUrlBean();
        faceUrlBean.setMobile(platform);
        faceUrlBean.setFaceUrl(accountId);
        addDisposable(apiService.addFace(faceUrlBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.onSucceeded();
                        } else {
                            view.onFailed(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onFailed("网络异常，请重试");
                    }
                }));
    }

    public void uploadAvatar(final Activity activity, String filePath) {
        view.showProgress("正在上传...");
        // Uploads filePath under the "avatar" key with type 2. The listener below decides where
        // the resulting URL goes.
        MediaUploader.getInstance().uploadMedia("avatar", filePath, 2, new MediaUploader.UploadListener() {
            @Override
            public void onSuccess(String url, int fileType, int width, int height, int duration) {
                // Sex 1 or community certification saves directly; everyone else goes through verification
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                    saveAvatar(url);
                } else {
                    // For any sex value other than 1, a community certification of 1 also skips
                    // verification. For example, sex 2 with certification 0 goes to
                    // checkAvatarVerified.
                    if (MyApplication.getInstance().getUserInfo().getIsCommunityCertification() == 1) {
                        saveAvatar(url);
                    } else {
                        checkAvatarVerified(url);
                    }
                }
            }

            @Override
            public void onProgress(int fileType, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(int fileType, final String msg, boolean showErrorMsg, int duration, String path) {
                // The view is checked before switching threads, and it is read again inside run().
                if (view == null) {
                    return;
                }
                // The failure callback is not assumed to run on the main thread, so the view calls
                // are posted to the Activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgress();
                        view.showToast(msg);
                    }
                });
            }

            @Override
            public void setUploading(boolean uploading) {
            }

            @Override
            public boolean isCancelled() {
                // Returns false every time, so this listener never asks the uploader to cancel.
                return false;
            }
        });
    }
}
