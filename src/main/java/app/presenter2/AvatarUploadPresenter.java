package app.presenter2;

import android.app.Activity;

import app.base.BasePresenter;
import app.event.AvatarVerifyEvent;
import app.net.LoadingSubscriber;
import app.util.MediaUploader;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserData;

/**
 * Uploads an avatar file, then either saves it or checks its verification depending on the user.
 * Also binds third-party accounts.
 */
public class AvatarUploadPresenter extends BasePresenter<AvatarUploadView> {

    /**
     * Status 1 means verified: the view is told, the cached user data gets avatar status 1 and is
     * stored back, and an event is posted. Any other status is reported as pending.
     */
    private void checkAvatarVerified(String url) {
        addDisposable(apiService.verifyAvatarStatus(url)
                .subscribeOn(oa.a_2.b())
                .observeOn(ga.a_2.a())
                .subscribeWith(new LoadingSubscriber<BaseData<Integer>>(view) {
                    @Override
                    public void onNext(BaseData<Integer> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            if (data.getData() == 1) {
                                view.onAvatarVerified(url);
                                UserData userData = MyApplication.getInstance().getUserData();
                                userData.getVerifyStatus().setAvatarStatus(1);
                                MyApplication.getInstance().setUserData(userData);
                                jb.c_2.c().l(new AvatarVerifyEvent(true, null));
                            } else {
                                view.onAvatarVerifyPending();
                            }
                        } else {
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("认证失败");
                    }
                }));
    }

    /**
     * Reports the URL from the server response rather than the one uploaded.
     */
    private void saveAvatar(String url) {
        addDisposable(apiService.updateAvatar(url)
                .subscribeOn(oa.a_2.b())
                .observeOn(ga.a_2.a())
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
                        view.showToast("更新失败");
                    }
                }));
    }

    /**
     * Results go to onSucceeded and onFailed; the returned user data is not used.
     */
    public void bindAccount(String platform, String accountId) {
        addDisposable(apiService.bindAccount(platform, accountId)
                .subscribeOn(oa.a_2.b())
                .observeOn(ga.a_2.a())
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

    /**
     * Progress is shown before the upload starts and is dismissed here only on failure.
     */
    public void uploadAvatar(final Activity activity, String filePath) {
        view.showProgress("正在上传...");
        MediaUploader.getInstance().uploadMedia("avatar", filePath, 2, new MediaUploader.UploadListener() {
            @Override
            public void onSuccess2(String url, int fileSize, int width, int height, int duration) {
                // Sex 1 or community certification saves directly; everyone else goes through verification
                if (MyApplication.getInstance().getUserInfo2().getSex() == 1) {
                    saveAvatar(url);
                } else {
                    if (MyApplication.getInstance().getUserInfo2().getIsCommunityCertification() == 1) {
                        saveAvatar(url);
                    } else {
                        checkAvatarVerified(url);
                    }
                }
            }

            @Override
            public void onProgress2(int fileSize, long current, long total) {
            }

            @Override
            public void onFailure(int errorCode, final String msg, boolean cancelled, int fileSize, String filePath2) {
                // Skips the callback if the view is already detached.
                if (view == null) {
                    return;
                }
                // View calls are posted to the UI thread, where Android requires them.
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
                // Always false, so the uploader is never told to cancel.
                return false;
            }
        });
    }
}
