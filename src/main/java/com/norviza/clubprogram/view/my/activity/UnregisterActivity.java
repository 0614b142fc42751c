/*
 * Lets the signed-in user cancel their account after confirming an SMS-style code. The masked
 * phone number is shown on start; tapping get-code disables the button and asks the CodePresenter
 * to send a code, and onCodeChecked either starts a 60-second countdown or re-enables the button.
 * Tapping confirm checks the typed code is at least four characters, then asks the presenter to
 * verify it; a successful onOperationResult logs the user out of chat and opens the login screen
 * in a fresh task. The countdown timer is created once in initViews and cancelled in onDestroy.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.chat.helper.ChatHelper;
import app.presenter2.CodeCheckView;
import app.presenter2.CodePresenter;
import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.daltelix.AdapterCallBack;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.view.login.activity.LoginActivity;

import goodnight.not.club.R;

/**
 * The activity is its own click listener and its own CodeCheckView, so presenter results come back
 * through onCodeChecked and onOperationResult.
 */
public class UnregisterActivity extends BaseMvpActivity<CodePresenter> implements CodeCheckView, View.OnClickListener {
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_mobile_num)
    TextView tvMobileNum;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Created in initViews and set to null by cancelCountDown, so it is only usable between those
     * two points.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_unregister;
    }

    @Override
    protected void initViews() {
        String mobile = MyApplication.getInstance().getUserInfo().getMobile();
        // Mask the middle digits of the phone number
        String phoneNum = mobile.substring(0, 3) + "****" + mobile.substring(7);
        tvMobileNum.setText(phoneNum);
        // The timer is only created here, not started; onCodeChecked starts it after a code is
        // sent successfully.
        initCountDown();

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setTitle("申请注销账户");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected CodePresenter createPresenter() {
        return new CodePresenter();
    }

    @Override
    public void onCodeChecked(boolean success) {
        // On success the button stays disabled until the countdown's onFinish re-enables it; on
        // failure it is re-enabled at once, since onClick disabled it before sending.
        if (success) {
            countDownTimer.start();
            tvGetCode.setEnabled(false);
        } else {
            tvGetCode.setEnabled(true);
        }
    }

    @Override
    public void onOperationResult(boolean success, String message) {
        // Closes the progress dialog shown when confirm was tapped, before either branch runs.
        dismissProgress();
        if (success) {
            // A successful check does not finish this activity directly; requestUnregister logs
            // out of chat and then replaces the task with the login screen.
            requestUnregister();
        } else {
            // An empty or null message falls back to the generic failure text, so the user always
            // sees a toast.
            if (TextUtils.isEmpty(message)) {
                Toast.makeText(this, "注销失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_get_code})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String code = etCode.getText().toString();
                // Rejects an empty code or one shorter than four characters, so "123" is refused
                // here and verifyCode is never called for it.
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    showToast("请输入正确验证码");
                    return;
                }
                showProgress("正在注销...");
                presenter.verifyCode(code);
                break;
            case R.id.tv_get_code:
                // Disabled before the request goes out so repeated taps cannot send several codes
                // while the first is pending.
                tvGetCode.setEnabled(false);
                presenter.sendCode(MyApplication.getInstance().getUserInfo().getUserId());
                break;
        }
    }

    private void requestUnregister() {
        showProgress("正在退出");
        // The chat logout runs first; the login screen opens only after onSuccess, and onError
        // keeps the user on this screen.
        ChatHelper.getInstance().logout(new AdapterCallBack() {
            @Override
            public void onSuccess() {
                // UI work is wrapped in runOnUiThread so dialogs and activity starts happen on the
                // main thread whatever thread the callback uses.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Intent loginIntent = new Intent(UnregisterActivity.this, LoginActivity.class);
                        // Open the login screen in a fresh task
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The logout failure leaves the get-code and confirm buttons as they were,
                        // so the user can confirm again.
                        dismissProgress();
                        showToast("退出失败，请重试");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick tries to update the label after the activity
        // is gone.
        cancelCountDown();
        super.onDestroy();
    }

    public void initCountDown() {
        // Runs 60 seconds with one tick per second; l is the remaining milliseconds, so l = 59000
        // shows "59s" followed by the wait text.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Checked because a tick can still arrive while the bound TextView has already
                // been cleared.
                if (tvGetCode != null) {
                    tvGetCode.setText(ClubUtils.fromHtml(String.format("<font color=\"#FFFFFF\">%ss</font>&nbsp;&nbsp;后重新获取", String.valueOf(l / 1000))));
                }
            }

            @Override
            public void onFinish() {
                // At the end of the countdown the button is enabled again and relabelled so the
                // user can ask for a new code.
                tvGetCode.setEnabled(true);
                tvGetCode.setText("重新获取");
            }
        };
    }

    public void cancelCountDown() {
        // The null check lets this run safely when called twice or before initCountDown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
