/*
 * Turns a code login into a registered account: the user enters a nickname, picks a gender and
 * optionally an invite code, and LoginPresenter registers them with the mobile and code extras.
 * The presenter answers through LoginView. onLoginResult caches the account and logs into the chat
 * adapter. Only when that login succeeds does it request the friend list, and onFriendListLoaded
 * then opens MainActivity. The progress dialog shown by submit stays up until the chat login
 * succeeds or fails. onCodeSent and enableResendButtons stay empty because nothing here sends a
 * code.
 */
package com.norviza.clubprogram.view.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.MainActivity;

import app.chat.helper.ChatHelper;
import app.util.SharedPrefsUtils;
import goodnight.not.club.R;
import login.LoginPresenter;
import login.LoginView;

/**
 * 完善资料：验证码登录后的新用户填写昵称、性别（和邀请码）后注册，注册成功后登录 IM 并进入主页面。
 * Extras from LoginActivity: "mobile", "code" and, when the code login found one, "inviteCode".
 */
public class PerfectInformationActivity extends BaseMvpActivity<LoginPresenter> implements LoginView {
    private EditText etNickname;
    private RadioGroup radioGroup;
    private EditText etInviteCode;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected void initViews() {
        etNickname = findViewById(R.id.et_nickname);
        radioGroup = findViewById(R.id.radio_group);
        etInviteCode = findViewById(R.id.et_invite_code);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        // Prefills the code the login found, but the field stays editable, so the user can change
        // or clear it before submitting.
        String inviteCode = getIntent().getStringExtra("inviteCode");
        if (inviteCode != null) {
            etInviteCode.setText(inviteCode);
        }
        tvSubmit.setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
    }

    /**
     * Checks run in a fixed order and each failure returns before showProgress, so no spinner is
     * ever left open by a rejected form.
     */
    private void submit() {
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToast("请输入昵称");
            return;
        }
        int checked = radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is picked, which fails both comparisons
        // and shows the gender prompt.
        if (checked != R.id.rb_man && checked != R.id.rb_woman) {
            showToast("请选择性别");
            return;
        }
        String inviteCode = etInviteCode.getText().toString().trim();
        showProgress("正在注册...");
        // Gender is sent as "1" for rb_man and "2" for rb_woman. A blank invite code is sent as
        // null rather than "". mobile and code are read from the intent each time and are null if
        // the extras are absent.
        presenter.register(getIntent().getStringExtra("mobile"), getIntent().getStringExtra("code"), nickname,
                checked == R.id.rb_man ? "1" : "2", TextUtils.isEmpty(inviteCode) ? null : inviteCode);
    }

    @Override
    public void onLoginResult(UserData userData) {
        MyApplication.getInstance().updateUserData(userData);
        UserInfo userInfo = userData.getUserInfo();
        // The chat helper's user id is set to the nickname, while the adapter login below uses the
        // numeric user id.
        ChatHelper.getInstance().setUserId(userInfo.getNickname());
        // The chat identity is the user id behind a fixed prefix; for example, user id 42 logs in
        // as "co.user.42" with the server-issued signature.
        AdapterClient.getInstance().login("co.user." + userInfo.getUserId(), userInfo.getUserSig(), new AdapterCallBack() {
            @Override
            public void onSuccess() {
                ChatHelper.getInstance().registerConversationListener();
                ChatHelper.getInstance().getConversations();
                // The remaining steps touch views and the presenter, so they are posted to the UI
                // thread.
                runOnUiThread(() -> {
                    dismissProgress();
                    // A new account starts with its interaction unread counter at zero.
                    SharedPrefsUtils.putInt("InteractUnreadCount", 0);
                    // a new account sees the summon page's first-use guide once
                    SharedPrefsUtils.putBoolean("man_first_guide_show", true);
                    MyApplication.getInstance().setLoggedIn(true);
                    // The friend list is requested only after the logged-in flag is set, and its
                    // result drives onFriendListLoaded.
                    presenter.getFriendList();
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> {
                    // On failure the spinner closes and the user stays on this form; tapping
                    // submit again repeats the whole register call.
                    dismissProgress();
                    showToast("登录失败，请重试");
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onFriendListLoaded(FriendListData friendListData) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isFromLogin", true);
        // Clearing the task removes this form and the login screens, so Back from MainActivity
        // does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCodeSent() {
    }

    @Override
    public void enableResendButtons() {
    }
}
