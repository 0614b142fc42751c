/*
 * Base class for the app's screens. onCreate routes any launch that skipped the loading screen
 * back to it and restarts the whole process when the activity is recreated from saved state. It
 * also drops duplicates brought to the front and locks portrait. It then sets the layout, binds
 * views with ButterKnife and calls the subclass hooks in order: initPresenter, initViews,
 * initData. The class also keeps one reusable progress dialog, reopens an active call screen on
 * restart, and refreshes the chat cache and posts events on every resume.
 */
package com.norviza.clubprogram.base.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.callui.CallFloatWindow;
import app.callui.ProgressDialog;
import app.chat.helper.ChatManager;
import app.util.ClubUtils;

import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.event.ActivityResumeEvent;
import com.daltelix.easecallkit.utils.EaseCallState;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.club.activity.GameCallActivity;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.login.activity.LoadingActivity;

import app.view.BaseView;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private Unbinder unbinder;
    private ProgressDialog progressDialog;
    /**
     * Kept so subclasses can read the bundle after onCreate.
     */
    public Bundle savedInstanceState;

    @Override
    public void dismissProgress() {

        // Showing or dismissing a dialog on a finishing activity can fail because its window is
        // going away, so both calls do nothing then.
        if (isFinishing())
            return;

        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress(String msg) {

        if (isFinishing())
            return;

        // A single dialog is reused; if it is already visible, only its message changes.
        if (null != progressDialog) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.show();
            } else {
                progressDialog.setMessage(msg);
            }
        } else {
            progressDialog = ProgressDialog.show(this, msg, true);
            progressDialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        this.savedInstanceState = savedInstanceState;

        // Only the loading screen marks startup as done, so a process brought back directly into
        // an inner screen finds state 0 below and is redirected.
        if (this instanceof LoadingActivity) {
            MyApplication.startupState = 1;
        }

        // When restored from saved state, the launcher intent is scheduled as a one-shot RTC alarm
        // 100 ms ahead and the process is killed, so the app starts fresh from its launcher
        // activity.
        if (null != savedInstanceState) {
            Context context = getBaseContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            int flag = PendingIntent.FLAG_ONE_SHOT;
            PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, intent, flag);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // super.onCreate must run before finish() and return on every path below.
        super.onCreate(savedInstanceState);
        if (MyApplication.startupState != 1) {
            MyApplication.restartToLoading();
            finish();
            return;
        }

        // Reached only if the process survived the kill above; the restored instance is discarded.
        if (null != savedInstanceState) {
            finish();
            return;
        }

        // An instance delivered by bringing an existing task to the front is closed, so no
        // duplicate screen appears.
        if (0 != (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
            finish();
            return;
        }

        try {
            // Requesting an orientation can throw on some platform versions for translucent
            // activities, so a failure is ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        // The layout must be set before ButterKnife binds views. The presenter is created before
        // initViews and initData so that both can use it.
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        initPresenter();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unbinder.EMPTY is returned when there was nothing to bind and needs no unbinding.
        if (null != unbinder && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Call screens are excluded so they do not relaunch themselves. For other screens, when a
        // call is not idle and the floating window is hidden, the matching call screen is
        // reopened: voice and video go to their own activities, the two game types go to
        // GameCallActivity, and any other type does nothing.
        if (!(this instanceof VoiceCallActivity)
                && !(this instanceof VideoCallActivity)
                && !(this instanceof GameCallActivity)) {
            if (EaseCallKit.getInstance().getCallState() != EaseCallState.CALL_IDLE
                    && !CallFloatWindow.getInstance().isShowing()) {
                if (EaseCallKit.getInstance().getCallType() == EaseCallType.SINGLE_VOICE_CALL) {
                    if (EaseCallKit.getInstance().getCallType() != EaseCallType.CONFERENCE_CALL) {
                        startActivity(new Intent(BaseActivity.this, VoiceCallActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else if (EaseCallKit.getInstance().getCallType() == EaseCallType.SINGLE_VIDEO_CALL) {
                    if (EaseCallKit.getInstance().getCallType() != EaseCallType.CONFERENCE_CALL) {
                        startActivity(new Intent(BaseActivity.this, VideoCallActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else if (EaseCallKit.getInstance().getCallType() == EaseCallType.GAME_MATCH_CALL
                        || EaseCallKit.getInstance().getCallType() == EaseCallType.GAME_CHAT_CALL) { // 匹配游戏，开黑
                    startActivity(new Intent(BaseActivity.this, GameCallActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat cache is refreshed on each resume when one exists.
        if (null != ChatManager.getInstance().getCache()) {
            ChatManager.getInstance().getCache().refresh();
        }
        // The flag is not reset here, so every resume posts RefreshEvent while it stays true.
        if (MyApplication.getInstance().needsRefresh) {
            EventBus.getDefault().post(new RefreshEvent());
        }
        // Posted on every resume, whatever the flags above.
        EventBus.getDefault().post(new ActivityResumeEvent());
    }

    protected abstract void initData();

    @Override
    public void showToast(String str) {
        ClubUtils.showToast(this, str);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNormalView() {
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void initPresenter();

    @Override
    public void reLogin(String token) {
        // Session expiry is delegated to ClubUtils with the token supplied by the caller.
        ClubUtils.logout(this, token);
    }

    @Override
    public void showErrorView() {
    }

    public void reload() {
    }
}
