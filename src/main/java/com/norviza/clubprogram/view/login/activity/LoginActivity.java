/*
 * Runs the phone-number login screen. The user ticks the consent checkbox, enters a number and
 * requests a code, and the login is sent through the presenter once the trimmed code is exactly
 * four characters. The presenter answers through the LoginView callbacks: onCodeSent starts the
 * resend countdown, onLoginResult routes by account state, and onFriendListLoaded stores contact
 * remarks and opens the main screen. For chat-capable users, loginIm signs into the chat client
 * first and then requests the friend list. initViews must build countDownTimer before onCodeSent
 * can start it, and the two looping logo animations are cleared in onDestroy.
 */
package com.norviza.clubprogram.view.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.chat.helper.ChatHelper;
import app.chatstore.ChatDao;
import app.util.ClubUtils;
import app.util.SharedPrefsUtils;

import com.daltelix.AdapterCallBack;
import com.daltelix.AdapterError;
import com.daltelix.chat.AdapterClient;
import com.daltelix.easeui.utils.EaseCommonUtils;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.fun.dialog.SecretDialogFragment;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.my.activity.RefundStatusActivity;

import goodnight.not.club.R;

import java.util.HashMap;

import login.LoginPresenter;
import login.LoginView;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.im_check_mobile)
    ImageView imCheckMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.layout_code)
    LinearLayout layoutCode;
    @BindView(R.id.iv_login_left)
    ImageView ivLoginLeft;
    @BindView(R.id.iv_login_right)
    ImageView ivLoginRight;
    @BindView(androidx.appcompat.R.id.checkbox)
    CheckBox checkBox;
    /**
     * Built once in startCountdown and restarted for each sent code. cancelCountdown sets it to
     * null, and this class calls that only from onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the latest consent dialog; every attempt made with the box unticked replaces it with a
     * new instance.
     */
    private SecretDialogFragment secretDialogFragment;


    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Undoes the disabling that onViewClicked applies before a send, so the user can request a
     * code again.
     */
    @Override
    public void enableResendButtons() {
        tvCountdown.setEnabled(true);
        imCheckMobile.setEnabled(true);
    }

    /**
     * Merges remarks from the normal, close and public groups into one map keyed by the user id as
     * a string. A later group overwrites an earlier one, so an id that is both normal and public
     * keeps its public remark. A null list skips the remarks but still opens the main screen.
     */
    @Override
    public void onFriendListLoaded(FriendListData friendListData) {
        // 初始化备注
        if (friendListData != null) {
            HashMap<String, String> remarkMap = new HashMap<>();
            for (ContactMemberData member : friendListData.getNormalFriends()) {
                remarkMap.put(String.valueOf(member.getUserId()), member.getRemark());
            }
            for (ContactMemberData member : friendListData.getCloseFriends()) {
                remarkMap.put(String.valueOf(member.getUserId()), member.getRemark());
            }
            for (ContactMemberData member : friendListData.getPubFriends()) {
                remarkMap.put(String.valueOf(member.getUserId()), member.getRemark());
            }
            ChatHelper.getInstance().setRemarks(remarkMap);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isFromLogin", true);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    /**
     * The countdown starts only when a send is reported; countDownTimer must already exist or this
     * call fails.
     */
    @Override
    public void onCodeSent() {
        countDownTimer.start();
    }

    /**
     * Existing users are routed in priority order: refund mode, then teen mode, then chat login
     * for type 1, then the other-type screen. Everyone else goes to registration.
     */
    @Override
    public void onLoginResult(UserData userData) {

        // Only the exact string "1" counts as an existing account; null data or any other value
        // takes the registration branch.
        if (userData != null && "1".equals(userData.getIsUserExist())) {
            // 已注册，登录IM
            MyApplication.getInstance().updateUserData(userData);
            UserInfo userInfo = userData.getUserInfo();
            if (userInfo.getInRefundMode() == 1) {
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // cannot return into the login flow.
                startActivity(new Intent(this, RefundStatusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            } else {
                // A teen password longer than one character sends the user to the teen-mode web
                // page with the user id and token in the query. This path skips the chat login and
                // never sets the logged-in flag.
                if (userInfo.getTeenModePassword() != null && userInfo.getTeenModePassword().length() > 1) {
                    dismissProgress();
                    WebviewActivity.start(this, String.format("%s?user_id=%s&token=%s&type=login", "https://app.example/background/teen-model"
                            , userInfo.getUserId(), userInfo.getToken()));
                    finish();
                } else {
                    // Type 1 keeps a progress dialog up until loginIm's callbacks dismiss it.
                    // Other types are marked logged in here and skip the chat login entirely.
                    if (userData.getUserInfo().getType() == 1) {
                        showProgress("正在登录...");
                        loginIm(userData.getUserInfo().getUserId(), userData.getUserInfo().getNickname(), userData.getUserInfo().getUserSig());
                    } else {
                        dismissProgress();
                        MyApplication.getInstance().setLoggedIn(true);
                        startActivity(new Intent(this, WidthDrawUserLoginActivity.class));
                        finish();
                    }
                }

            }
        } else {
            // 新用户：跳转到完善信息页面
            // 隐藏等待框
            dismissProgress();
            // 跳转到完善信息页面，并传递手机号和验证码
            Intent intent = new Intent(this, PerfectInformationActivity.class);
            // The trimmed values the user typed are passed on. This activity is not finished, so
            // backing out of registration returns here.
            intent.putExtra("mobile", etMobile.getText().toString().trim());
            intent.putExtra("code", etCode.getText().toString().trim());
            // The invite code is added only when the server returned a non-empty one.
            if (userData != null && !TextUtils.isEmpty(userData.getUsedInviteCode())) {
                intent.putExtra("inviteCode", userData.getUsedInviteCode());
            }
            startActivity(intent);
        }
    }

    /**
     * The second parameter receives the nickname from onLoginResult, and the third the user
     * signature used as the chat password. When the network is down it stops at once with a toast
     * and does not touch the chat store. The result handlers post to the UI thread because they
     * change views and dialogs.
     */
    public void loginIm(String id, String username, String token) {

        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            dismissProgress();
            showToast("网络不可用");
            return;
        }

        ChatDao.getInstance().reset();
        ChatHelper.getInstance().setUserId(username);

        // The chat account id is the prefix plus the server id, so id 42 logs in as co.user.42.
        AdapterClient.getInstance().login("co.user." + id, token, new AdapterCallBack() {
            @Override
            public void onSuccess() {
                // 先获取备注和会话列表,再跳转主界面
                ChatHelper.getInstance().getRemarks();
                ChatHelper.getInstance().getMembers();
                ChatHelper.getInstance().registerConversationListener();
                ChatHelper.getInstance().getConversations();
                // A failure to set the push nickname is printed and ignored, so it cannot block
                // the jump to the main screen.
                try {
                    AdapterClient.getInstance().pushManager().updatePushNickname(username);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the activity is already finishing, the success step is skipped: the friend
                // list is never requested and the logged-in flag stays unset.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(this::onLoginSucceeded);
            }

            @Override
            public void onError(int code, String error) {
                // When the client says the user is already logged in, it is logged out, but this
                // attempt still counts as a failure and the user must retry.
                if (code == AdapterError.USER_ALREADY_LOGIN) {
                    if (error.contains("User is already login")) {
                        ChatHelper.getInstance().logout(null);
                    }
                }

                runOnUiThread(this::onLoginFailed);
            }

            private void onLoginFailed() {
                LoginActivity.this.dismissProgress();
                showToast("登录失败，请重试");
            }

            // Resets the stored interaction unread count to 0 and marks the user logged in.
            // Navigation waits for the presenter's friend-list callback, onFriendListLoaded.
            private void onLoginSucceeded() {
                LoginActivity.this.dismissProgress();
                SharedPrefsUtils.putInt("InteractUnreadCount", 0);
                MyApplication.getInstance().setLoggedIn(true);
                // 拉取好友列表后跳转主界面
                presenter.getFriendList();

            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 滑动动画
     * @param isleft true：左，false：右
     */
    public void startLogoAnimation(ImageView imageView, boolean isleft) {
        // 创建第一个动画：纵向平移一个父布局高度
        TranslateAnimation translateRight;
        // The left image enters from one parent height above (-100%) and drops to its resting
        // place; the right image rises from rest to -100%.
        if (isleft) {
            translateRight = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,  // 起点(X坐标) 0%
                    Animation.RELATIVE_TO_PARENT, 0f,  // 终点(X坐标) 0%
                    Animation.RELATIVE_TO_PARENT, -1f,  // 起点(Y坐标) -100%
                    Animation.RELATIVE_TO_PARENT, 0f   // 终点(Y坐标) 0%
            );
        } else {
            translateRight = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,  // 起点(X坐标) 0%
                    Animation.RELATIVE_TO_PARENT, 0f,  // 终点(X坐标) 0%
                    Animation.RELATIVE_TO_PARENT, 0f,  // 起点(Y坐标) 0%
                    Animation.RELATIVE_TO_PARENT, -1f   // 终点(Y坐标) -100%
            );
        }

        // 创建第二个动画：反向平移，回到第一个动画的起点
        TranslateAnimation translateLeft;
        // The second leg is the exact reverse of the first, so each image returns to its starting
        // offset.
        if (isleft) {
            translateLeft = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,  // 起点0%
                    Animation.RELATIVE_TO_PARENT, 0f,  // 终点0%
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, -1f
            );
        } else {
            translateLeft = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,  // 起点0%
                    Animation.RELATIVE_TO_PARENT, 0f,  // 终点0%
                    Animation.RELATIVE_TO_PARENT, -1f,
                    Animation.RELATIVE_TO_PARENT, 0f
            );
        }

        // 设置动画公共属性
        translateRight.setDuration(50000);
        // Each leg lasts 50,000 ms, so one full round trip takes 100 seconds.
        translateLeft.setDuration(50000);
        translateRight.setFillAfter(true);   // 保持动画结束后的状态
        translateLeft.setFillAfter(true);


        // 设置动画链：第一个动画结束后启动第二个
        translateRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The two listeners start each other when a leg ends, so the images move back and
                // forth until onDestroy clears the animations.
                imageView.startAnimation(translateLeft);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(translateRight);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 启动动画
        imageView.startAnimation(translateRight);
    }

    /**
     * 创建60秒倒计时，并在标签上显示剩余秒数。
     */
    public void startCountdown() {
        // Total 60,000 ms with 1,000 ms ticks. The display uses whole seconds by integer division,
        // so 59,400 ms remaining shows as 59s. Creating the timer does not start it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null check covers ticks that arrive after the binding has set the label to
                // null.
                if (tvCountdown != null) {
                    tvCountdown.setText(ClubUtils.fromHtml(String.format(
                            "<font color=\"#FFFFFF\">%ss</font>&nbsp;&nbsp;后重新获取",
                            String.valueOf(millisUntilFinished / 1000))));
                }
            }

            /**
             * 计时结束时：
             * 1. 将倒计时文本恢复为默认状态"重新获取"。
             * 2. 重新启用倒计时标签和重新获取按钮，允许用户再次请求验证码。
             */
            @Override
            public void onFinish() {
                // Restores both send controls, so a new code can be requested after the full
                // minute even if enableResendButtons was never called.
                imCheckMobile.setEnabled(true);
                tvCountdown.setEnabled(true);
                tvCountdown.setText("重新获取");
            }
        };
    }

    /**
     * 取消并释放倒计时资源。
     *
     * 当倒计时未结束（如用户离开页面）时，防止内存泄漏。
     */
    public void cancelCountdown() {
        // Because of the null check, repeated calls do nothing after the first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Activity销毁时，取消倒计时并释放相关资源，
     * 同时清理动画，避免内存泄漏。
     */
    @Override
    protected void onDestroy() {
        cancelCountdown(); // 取消倒计时资源
        // The null checks cover views that are already unbound.
        if (ivLoginLeft != null) {
            ivLoginLeft.clearAnimation(); // 清除左侧动画
        }
        if (ivLoginRight != null) {
            ivLoginRight.clearAnimation(); // 清除右侧动画
        }
        super.onDestroy();
    }

    // 触摸时收起软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed. While any view has
        // focus, the touch is consumed, and the return value says whether the keyboard was
        // actually hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Both send controls share one path. With consent unticked, a non-cancelable dialog opens and
     * the method stops; confirming only ticks the box, so the user must tap again to send.
     */
    @OnClick({R.id.im_check_mobile, R.id.tv_countdown, R.id.tv_user_agreement,R.id.tv_user_secret})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_check_mobile:
            case R.id.tv_countdown:
                if (!checkBox.isChecked()) {
                    secretDialogFragment = new SecretDialogFragment();
                    secretDialogFragment.show(getSupportFragmentManager(), "secret");
                    secretDialogFragment.setCallback(new SecretDialogFragment.SecretCallback() {
                        @Override
                        public void onConfirm() {
                            checkBox.setChecked(true);
                        }

                        @Override
                        public void onCancel() {
                            dismissProgress();
                        }
                    });
                    secretDialogFragment.setCancelable(false);
                    return;
                }
                if (!ClubUtils.isPhoneNumber(etMobile.getText().toString().trim())) {
                    showToast("请输入正确的手机号");
                    return;
                }

                // A number containing this sequence anywhere in the untrimmed text reveals the
                // code field without sending a code, disabling controls or starting the timer.
                if (etMobile.getText().toString().contains("10000")) {
                    imCheckMobile.setVisibility(View.GONE);
                    layoutCode.setVisibility(View.VISIBLE);
                    return;
                }

                layoutCode.setVisibility(View.VISIBLE);
                imCheckMobile.setVisibility(View.GONE);
                //光标聚焦到验证码，并且打开软键盘
                ClubUtils.showKeyboard(etCode, this);
                // Both controls are disabled before the request, so repeated taps cannot send
                // twice. They return via enableResendButtons or the countdown's onFinish.
                tvCountdown.setEnabled(false);
                imCheckMobile.setEnabled(false);
                presenter.sendCode(etMobile.getText().toString().trim());
                break;

            case R.id.tv_user_agreement:
                WebviewActivity.start(this, "https://app.example/background/user-agreement.html");
                break;
            case R.id.tv_user_secret:
                WebviewActivity.start(this, "https://app.example/background/user-secret.html");
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // Only builds the timer here; counting starts in onCodeSent.
        startCountdown();
        startLogoAnimation(ivLoginLeft, true);
        startLogoAnimation(ivLoginRight, false);

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ClubUtils.setStatusBarStyle(this, true);
        // The code area stays hidden until a valid number is submitted through onViewClicked.
        layoutCode.setVisibility(View.GONE); //最开始不可见


    }

    @Override
    protected void initData() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This fires on every edit that leaves the trimmed length at exactly 4, so
                // replacing one digit sends another login. It also requires a valid phone number.
                if (etCode.getText().toString().trim().length() == 4) {

                    if (ClubUtils.isPhoneNumber(etMobile.getText().toString().trim())) {
                        // TextWatcher callbacks already run on the UI thread, so runOnUiThread
                        // runs this at once. The progress dialog therefore appears before the
                        // consent check.
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoginActivity.this.showProgress("");
                            }
                        });

                        if (!checkBox.isChecked()) {
                            secretDialogFragment = new SecretDialogFragment();
                            secretDialogFragment.show(getSupportFragmentManager(), "secret");
                            secretDialogFragment.setCallback(new SecretDialogFragment.SecretCallback() {
                                @Override
                                public void onConfirm() {
                                    checkBox.setChecked(true);
                                    // The login uses whatever text the fields hold when the user
                                    // confirms, not the text at the moment the dialog opened.
                                    presenter.login(etMobile.getText().toString().trim(), etCode.getText().toString().trim());
                                }

                                @Override
                                public void onCancel() {
                                    dismissProgress();
                                }
                            });
                            secretDialogFragment.setCancelable(false);
                            return;
                        }

                        presenter.login(etMobile.getText().toString().trim(), etCode.getText().toString().trim());
                    }
                }
            }
        });
    }

}
