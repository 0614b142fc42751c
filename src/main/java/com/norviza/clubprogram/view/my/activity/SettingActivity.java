/*
 * Shows the settings screen: cache size, version label and update badge, entries that depend on
 * the user's getSex() value, and rows that open other screens or web pages. Clearing the cache
 * runs on a new thread, which posts a message with arg1 set to 1. The handler then rereads the
 * size, closes the progress dialog and shows a toast on the main thread. Logout goes through
 * ChatHelper, and on success starts LoginActivity in a fresh task that replaces the current one.
 * onDestroy drops pending handler messages.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.CacheUtils;
import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.google.gson.Gson;
import com.daltelix.AdapterCallBack;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;

import goodnight.not.club.R;

import app.chat.helper.ChatHelper;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;
    @BindView(R.id.tv_new_version_notice)
    TextView tvNewVersionNotice;
    @BindView(R.id.tv_update_version)
    TextView tvUpdateVersion;
    @BindView(R.id.tv_teen_refund)
    TextView teenRefundTv;
    @BindView(R.id.tv_guide_setting)
    TextView guideSettingTv;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. Only arg1 1 is acted on, and other messages are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    try {
                        // A failure while rereading the size is only logged. The progress dialog
                        // is still dismissed and the success toast still shown.
                        tvCacheSize.setText(CacheUtils.getCacheSize(SettingActivity.this) + "B");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                    showToast("清除成功");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        // If reading the size throws, cacheSize stays null and the label keeps its layout text.
        String cacheSize = null;
        try {
            cacheSize = CacheUtils.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheSize != null) {
            tvCacheSize.setText(cacheSize);
        }

        // The update badge is touched only when version data has been loaded; otherwise its
        // visibility stays as the layout sets it.
        if (MyApplication.getInstance().getVersionData() != null) {
            //比较自己应用的版本与后台返回的版本信息，是否有新版本
            if (ClubUtils.hasNewVersion(this)) {
                tvNewVersionNotice.setVisibility(View.VISIBLE);
            } else {
                tvNewVersionNotice.setVisibility(View.GONE);
            }
        }
        tvUpdateVersion.setText(String.format("版本[%s]", ClubUtils.getAppVersionName(SettingActivity.this)));

        // A getSex() value of 1 shows the teen refund entry and hides guide settings, and any
        // other value does the reverse.
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            teenRefundTv.setVisibility(View.VISIBLE);
            guideSettingTv.setVisibility(View.GONE);
        } else {
            teenRefundTv.setVisibility(View.GONE);
            guideSettingTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initPresenter() {
        new TitleBarHelper(this).setTitle("设置");
    }

    @Override
    protected void initData() {

    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        Runnable clearTask = new Runnable() {
            @Override
            public void run() {
                // clearAll runs on this worker thread, and the message is obtained from handler,
                // so only the UI update goes back to the main thread.
                Message msg = handler.obtainMessage();
                CacheUtils.clearAll(SettingActivity.this);
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        };
        new Thread(clearTask).start();
    }

    /**
     * 退出登录
     */
    private void logout() {
        showProgress("正在退出");
        ChatHelper.getInstance().logout(new AdapterCallBack() {
            @Override
            public void onError(int code, String error) {
                // Both callbacks switch to the UI thread with runOnUiThread, because they dismiss
                // the progress dialog and show toasts or start activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast("退出失败，请重试");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Intent intent1 = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK combined with CLEAR_TASK removes this activity and every other
                        // one in the task, so Back from the login screen cannot return to
                        // logged-in screens.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                    }
                });
            }
        });
    }


    @Override
    @OnClick({R.id.tv_unregister, R.id.tv_user_agreement, R.id.layout_about_web, R.id.layout_clear_cache, R.id.tv_my_blacklist,
            R.id.tv_guide_setting, R.id.tv_push_setting, R.id.tv_logout, R.id.layout_about, R.id.tv_call_setting, R.id.tv_teen_model,
            R.id.tv_teen_refund, R.id.tv_user_secret})
    public void onClick(View view) {
        // Every id in the @OnClick list is routed through this switch, and an id with no matching
        // case does nothing.
        switch (view.getId()) {
            case R.id.tv_guide_setting:
                startActivity(new Intent(SettingActivity.this, GuardSettingActivity.class));
                break;
            case R.id.tv_teen_model:
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                // The teen-model page receives the current user id and token as query parameters
                // appended to its base address.
                String url = String.format("%s?user_id=%s&token=%s", "https://app.portal.example/background/teen-model", userInfo.getUserId(), userInfo.getToken());
                WebviewActivity.start(this, url);
                break;
            case R.id.tv_teen_refund:
                startActivity(new Intent(SettingActivity.this, TeenRefundWarningActivity.class));
                break;
            case R.id.layout_about:
                //先判断是否有新版本，有再展示新版本弹窗
                if (MyApplication.getInstance().getVersionData() != null && ClubUtils.hasNewVersion(this)) {
                    com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils
                            .getInstance()
                            .checkUpdate(new Gson().toJson(MyApplication.getInstance().getVersionData()));
                }
                break;
            case R.id.layout_about_web:
                WebviewActivity.start(this, "https://app.portal.example/background/about.html");
                break;
            case R.id.tv_push_setting:
                startActivity(new Intent(SettingActivity.this, PushSettingActivity.class));
                break;
            case R.id.tv_call_setting:
                startActivity(new Intent(SettingActivity.this, CallSettingActivity.class));
                break;
            case R.id.layout_clear_cache:
                // The progress dialog shown here is dismissed by the handler once the worker
                // thread posts its result.
                showProgress("正在清除...");
                clearCache();
                break;
            case R.id.tv_my_blacklist:
                Intent intent = new Intent(this, MyBlackListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_user_agreement:
                WebviewActivity.start(this, "https://app.portal.example/background/user-agreement.html");
                break;
            case R.id.tv_user_secret:
                WebviewActivity.start(this, "https://app.portal.example/background/user-secret.html");
                break;
            case R.id.tv_logout:
                logout();
                break;
            case R.id.tv_unregister:
                startUnregister();
                break;
        }
    }

    private void startUnregister() {
        Intent intent = new Intent(this, UnregisterWarningActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops a cache-clear result that is posted after
        // destruction from touching the views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
