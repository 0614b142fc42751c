/*
 * Lets the user turn the guard feature on or off with a switch image. A click reads the open flag
 * of the user info taken at startup, sends the opposite state through ItemUpdatePresenter and
 * redraws the switch at once. The presenter's reply, success or error, writes the returned type
 * into the stored user data as the open flag, and refreshSwitchView then redraws the switch from
 * that stored value.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import goodnight.not.club.R;

import app.presenter2.ItemUpdatePresenter;
import app.presenter2.ItemUpdateView;

public class GuardSettingActivity extends BaseMvpActivity<ItemUpdatePresenter> implements ItemUpdateView {
    @BindView(R.id.switch_close_guard)
    ImageView videoChatSwitch;
    @BindView(R.id.tv_guard_status)
    TextView videoChatStatusTv;
    @BindView(R.id.layout_guard_close)
    RelativeLayout videoChatLayout;

    @Override
    protected ItemUpdatePresenter createPresenter() {
        return new ItemUpdatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guard_setting;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Read once; the click handler checks this object's flag, not a fresh one from
        // MyApplication.
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        refreshSwitchView();
        videoChatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends only on whether the flag is 1.
                if (userInfo.getIsGuardOpen() == 1) {
                    //关闭
                    presenter.updateItem(0, 1);
                    // Drawn before the server answers; refreshSwitchView overwrites it when the
                    // reply arrives.
                    videoChatSwitch.setImageResource(R.mipmap.icon_switch_off);
                    videoChatStatusTv.setText("守护功能已关闭");
                } else {
                    //开启
                    presenter.updateItem(1, 0);
                    videoChatSwitch.setImageResource(R.mipmap.icon_switch_on);
                    videoChatStatusTv.setText("守护功能已开启");
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("守护设置");
    }

    @Override
    public void onUpdateSuccess(int type) {
        // The type is written back with setUserData, then the switch is redrawn from
        // MyApplication's user info.
        UserData userData = MyApplication.getInstance().getUserData();
        userData.getUserInfo().setIsGuardOpen(type);
        MyApplication.getInstance().setUserData(userData);
        refreshSwitchView();
    }

    @Override
    public void onUpdateError(int type, String message) {
        showToast(message);
        // The error path also stores the returned type, so after the toast the switch shows
        // whatever state that type gives.
        UserData userData = MyApplication.getInstance().getUserData();
        userData.getUserInfo().setIsGuardOpen(type);
        MyApplication.getInstance().setUserData(userData);
        refreshSwitchView();
    }

    /**
     * Redraws from the stored flag: 1 shows the switch on, any other value off.
     */
    private void refreshSwitchView() {
        if (MyApplication.getInstance().getUserInfo().getIsGuardOpen() == 1) {
            videoChatStatusTv.setText("守护功能已开启");
            videoChatSwitch.setImageResource(R.mipmap.icon_switch_on);
        } else {
            videoChatStatusTv.setText("守护功能已关闭");
            videoChatSwitch.setImageResource(R.mipmap.icon_switch_off);
        }
    }
}
