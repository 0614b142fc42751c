/*
 * Shows and toggles two push switches. Do-not-disturb is read asynchronously from the chat
 * adapter's push manager and flipped locally on tap. Hidden pushes are read from the cached user
 * info; a tap asks HidePushPresenter to change them, and the result comes back through
 * showHidePushState, which writes the cache and updates the icon. Both icons are only ever changed
 * through their show methods, which keeps noDisturbOn in step with what is displayed.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.TitleBarHelper;

import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterPushManager;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;

import goodnight.not.club.R;

import app.presenter2.HidePushPresenter;
import app.presenter2.HidePushView;

/**
 * 推送设置: a do-not-disturb switch kept by the IM adapter, and a switch that hides pushes on the
 * server (isHidePush of the cached user info, 1 means hidden).
 */
public class PushSettingActivity extends BaseMvpActivity<HidePushPresenter> implements HidePushView {
    @BindView(R.id.switch_close_push)
    ImageView closePushSwitch;
    @BindView(R.id.switch_hide_push_msg)
    ImageView hidePushSwitch;

    /**
     * Mirrors the do-not-disturb icon and decides which adapter call a tap makes; it is written
     * only by showNoDisturbSwitch.
     */
    private boolean noDisturbOn;

    @Override
    protected HidePushPresenter createPresenter() {
        return new HidePushPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("推送设置");
    }

    @Override
    protected void initViews() {
        // In the cached user info, isHidePush is 1 for hidden; any other value shows the switch as
        // off.
        showHidePushSwitch(MyApplication.getInstance().getUserInfo().getIsHidePush() == 1);
        // The switch shows off until the adapter answers, so a tap before then takes the enable
        // path.
        showNoDisturbSwitch(false);
        AdapterClient.getInstance().pushManager().getPushConfig(new AdapterPushManager.PushConfigCallback() {
            @Override
            public void isNoDisturbOn(boolean on) {
                // The adapter's callback thread is not assumed; the icon update is posted to the
                // UI thread.
                runOnUiThread(() -> showNoDisturbSwitch(on));
            }
        });
    }

    @Override
    protected void initData() {
        closePushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not report the result, so the switch follows the tap.
                if (noDisturbOn) {
                    AdapterClient.getInstance().pushManager().disableNoDisturbOn();
                } else {
                    AdapterClient.getInstance().pushManager().enableNoDisturbOn();
                }
                // The icon is flipped right after the request, without waiting for any result.
                showNoDisturbSwitch(!noDisturbOn);
            }
        });
        hidePushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the cached value; for example, a cached 1 sends false.
                // The icon changes only when showHidePushState reports back.
                presenter.setHidePush(MyApplication.getInstance().getUserInfo().getIsHidePush() != 1);
            }
        });
    }

    @Override
    public void showHidePushState(boolean isHidePush) {
        UserData userData = MyApplication.getInstance().getUserData();
        // Writes 1 or 0 back into the cached user data, so the next tap computes its request from
        // the new state.
        userData.getUserInfo().setIsHidePush(isHidePush ? 1 : 0);
        MyApplication.getInstance().updateUserData(userData);
        showHidePushSwitch(isHidePush);
    }

    private void showHidePushSwitch(boolean isHidePush) {
        hidePushSwitch.setImageResource(isHidePush ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
    }

    private void showNoDisturbSwitch(boolean on) {
        noDisturbOn = on;
        closePushSwitch.setImageResource(on ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
    }
}
