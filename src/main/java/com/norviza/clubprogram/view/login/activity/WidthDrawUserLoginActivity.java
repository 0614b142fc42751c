/*
 * Shows the cached user's nickname and routes taps on four rows to logout, invite, account history
 * or cash-out screens. No state is kept here; each action either leaves through ClubUtils.logout
 * or starts another activity on top of this one.
 */
package com.norviza.clubprogram.view.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.my.activity.AssetRecordActivity;
import com.norviza.clubprogram.view.my.activity.CashOutActivity;
import com.norviza.clubprogram.wxapi.WXEntryActivity;

import app.util.ClubUtils;
import goodnight.not.club.R;

/**
 * 非普通账号（type 不为 1）登录后的页面：昵称、退出登录、邀请好友、账户明细和提现。
 */
public class WidthDrawUserLoginActivity extends BaseActivity {
    TextView tvNickName;
    TextView tvLogout;
    TextView tvInviteFriend;
    TextView tvAccountDetail;
    TextView tvWithDraw;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_width_draw_user_login;
    }

    @Override
    protected void initViews() {
        tvNickName.setText(MyApplication.getInstance().getUserInfo().getNickname());
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
    }

    /**
     * The tapped view's id selects the action. Any view whose id is not one of the four cases does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:
                // Logout is delegated to ClubUtils along with the message text it receives.
                ClubUtils.logout(this, "已退出登录");
                break;
            case R.id.tv_invite_friend:
                startActivity(new Intent(this, WXEntryActivity.class));
                break;
            case R.id.tv_account_detail:
                startActivity(new Intent(this, AssetRecordActivity.class));
                break;
            case R.id.tv_with_draw:
                startActivity(new Intent(this, CashOutActivity.class));
                break;
            default:
                break;
        }
    }
}
