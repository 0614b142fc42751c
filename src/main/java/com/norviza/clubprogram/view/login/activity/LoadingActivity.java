/*
 * Runs the start screen. initViews resets chat state, then on first launch shows a consent dialog
 * that cannot be cancelled; its confirmation starts services, push registration and background
 * work, checks the version and uploads device identifiers. On later launches it checks the version
 * and uploads the identifiers directly. The presenter answers through the MainView callbacks:
 * onVersionLoaded sends a logged-in user, via a worker thread, to the main page or another login
 * page and others to LoginActivity, while version or user failures open a retry dialog that
 * repeats checkVersion. Each navigation path finishes this activity.
 */
package com.norviza.clubprogram.view.login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import app.chat.helper.ChatHelper;
import app.chat.helper.ChatManager;
import app.presenter.MainPresenter;
import app.presenter.MainView;
import app.util.ClubUtils;
import app.util.DeviceIdUtils;
import app.util.DeviceInfoUtils;

import com.daltelix.chat.AdapterClient;
import com.daltelix.util.AdapterUtils;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.login.dialog.PersonalDialogFragment;

import logging.Logger;

import push.PushManager;

import goodnight.not.club.R;

/**
 * 启动页面
 */
public class LoadingActivity extends BaseMvpActivity<MainPresenter> implements MainView {


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initViews() {
        // The chat handler is bound to the main looper first, and any chat cache left from an
        // earlier session is cleared.
        ChatHelper.getInstance().initHandler(getMainLooper());
        if (ChatManager.getInstance().getCache() != null) {
            ChatManager.getInstance().getCache().clear();
        }
        // On first launch, nothing beyond chat setup starts until the user confirms the dialog.
        if (!ClubUtils.isNotFirstIn()) {
            PersonalDialogFragment dialogFragment = new PersonalDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "PersonalDialogFragment");
            dialogFragment.setConfirmListener(new PersonalDialogFragment.ConfirmListener() {

                @Override
                public void onConfirm() {
                    MyApplication.getInstance().initServices();
                    presenter.checkVersion();
                    //注册推送
                    PushManager.register(MyApplication.getInstance());
                    MyApplication.getInstance().initBackgroundTask();
                    // With no stored OAID the upload waits for the asynchronous fetch and sends
                    // the fetched id; otherwise it sends the stored one at once. Both paths pass
                    // the same six identifiers.
                    if (TextUtils.isEmpty(DeviceIdUtils.getOaid(MyApplication.getInstance().getApplicationContext()))) {
                        DeviceIdUtils.fetchOaid(LoadingActivity.this, new DeviceIdUtils.DeviceIdCallback() {
                            @Override
                            public void onResult(String deviceId) {
                                presenter.uploadEvent(DeviceIdUtils.getImei(LoadingActivity.this),
                                        deviceId,
                                        DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()),
                                        DeviceInfoUtils.getModel(),
                                        ClubUtils.getChannelName(),
                                        DeviceIdUtils.getUserAgent());
                            }
                        });
                    } else {
                        presenter.uploadEvent(DeviceIdUtils.getImei(LoadingActivity.this),
                                DeviceIdUtils.getOaid(LoadingActivity.this),
                                DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()),
                                DeviceInfoUtils.getModel(),
                                ClubUtils.getChannelName(),
                                DeviceIdUtils.getUserAgent());
                    }
                }
            });
            // Set after show, so the dialog closes only through confirmation.
            dialogFragment.setCancelable(false);
        } else {
            //获取版本信息
            presenter.checkVersion();
        }
        Logger.log("11111");
        // Checked again rather than merged into the else above; on first launch the upload happens
        // in the consent callback instead.
        if (ClubUtils.isNotFirstIn()) {
            if (TextUtils.isEmpty(DeviceIdUtils.getOaid(MyApplication.getInstance().getApplicationContext()))) {
                DeviceIdUtils.fetchOaid(this, new DeviceIdUtils.DeviceIdCallback() {
                    @Override
                    public void onResult(String deviceId) {
                        presenter.uploadEvent(DeviceIdUtils.getImei(LoadingActivity.this),
                                deviceId,
                                DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()),
                                DeviceInfoUtils.getModel(),
                                ClubUtils.getChannelName(),
                                DeviceIdUtils.getUserAgent());
                    }
                });
            } else {
                presenter.uploadEvent(DeviceIdUtils.getImei(LoadingActivity.this),
                        DeviceIdUtils.getOaid(LoadingActivity.this),
                        DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()),
                        DeviceInfoUtils.getModel(),
                        ClubUtils.getChannelName(),
                        DeviceIdUtils.getUserAgent());
            }
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onVersionFailed() {
        // Reuses the retry dialog, whose OK button calls checkVersion again, so a failure can
        // repeat until the network answers.
        showNetworkErrorDialog();
    }


    @Override
    public void onUserRefreshed() {

    }

    @Override
    public void showUserInfo(boolean result, UserData data) {

    }

    @Override
    public void showLoginError(String errorReason) {

    }

    @Override
    public void onLoginSuccess() {

    }

    /**
     * Built once and reused; each failure sets the same title, message and button on it before
     * creating a new dialog.
     */
    private AlertDialog.Builder dialogBuilder;

    @Override
    public void onUserFailed() {
        showNetworkErrorDialog();
    }

    @Override
    public void onVersionLoaded() {

        // A logged-in user goes through a worker thread because jumpToNextPage sleeps; a
        // logged-out user goes straight to LoginActivity.
        if (MyApplication.getInstance().isLoggedIn()) {
            startNextPageThread();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Runs on the worker thread from startNextPageThread; only dismissProgress is posted to the UI
     * thread, while startActivity and finish are called from this thread.
     */
    private void jumpToNextPage() {
        // Type 1 goes to the main page; any other type goes to WidthDrawUserLoginActivity.
        // getUserInfo() must be non-null here.
        if (MyApplication.getInstance().getUserInfo().getType() == 1) {
            long start = System.currentTimeMillis();
            // start is read just before, so the elapsed time is close to 0 ms and duration is
            // about 1000, giving roughly one second of sleep.
            long duration = 1000 - (System.currentTimeMillis() - start);
            if (duration > 0) {
                try {
                    Thread.sleep(duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String activityName = AdapterUtils.getTopActivityName(AdapterClient.getInstance().getContext());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            //如果顶部页面是视频或语音通话 则不跳转主页直接销毁当前
            if (activityName == null || !activityName.equals(VoiceCallActivity.class.getName()) &&
                    !activityName.equals(VideoCallActivity.class.getName())) {
                // && binds tighter than ||, so MainActivity starts when the name is null or
                // matches neither call activity; with a call screen on top the activity only
                // finishes.
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            startActivity(new Intent(this, WidthDrawUserLoginActivity.class));
        }
        finish();
    }

    /**
     * 网络连接异常对话框
     */
    private void showNetworkErrorDialog() {
        // No dialog is built for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("网络错误，请检查网络～");
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retries the version check; its success or failure callback then runs again, and
                // a failure opens this dialog anew.
                presenter.checkVersion();
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }

    public void startNextPageThread() {
        // Keeps the one-second sleep in jumpToNextPage off the UI thread.
        new Thread(() -> jumpToNextPage()).start();
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
