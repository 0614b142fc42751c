/*
 * Displays the guard relationship between the current user and a target user. initPresenter lowers
 * the title row by the status bar height, reads the target id and avatar from the intent, and
 * snapshots the current user. It then asks the presenter for guard data. The presenter answers
 * through showGuardInfo, which fills the two rule texts with the threshold value and chooses a
 * layout from the viewer's sex code and the response flags. The confirm button opens a gift dialog
 * that goes straight to guarding. Sending a gift reloads the data, and closing the dialog opens
 * the recharge dialog.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.util.TextLengthUtils;
import app.util.ClubUtils;
import util.ImageLoader;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.GuardInfoData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import app.presenter2.GuardInfoView;
import app.presenter2.GuardInfoPresenter;

public class GuardDetailActivity extends BaseMvpActivity<GuardInfoPresenter> implements GuardInfoView {
    @BindView(R.id.tv_left)
    TextView backTv;

    @BindView(R.id.tv_guard_time)
    TextView guardTimeTv;

    @BindView(R.id.view_avatar)
    LinearLayout avatarView;

    @BindView(R.id.tv_guard_value)
    TextView guardValueTv;

    @BindView(R.id.img_guard_female_avatar)
    ImageView guardFemaleAvatar;

    @BindView(R.id.img_guard_male_avatar)
    ImageView guardMaleAvatar;

    @BindView(R.id.view_guard_tip_1)
    LinearLayout guardTip1View;

    @BindView(R.id.view_guard_tip_2)
    LinearLayout guardTip2View;

    @BindView(R.id.tv_confirm)
    TextView confirmTv;

    @BindView(R.id.tv_guard_rule1)
    TextView guardRule1Tv;

    @BindView(R.id.tv_guard_rule2)
    TextView guardRule2Tv;

    /**
     * Snapshot of the logged-in user taken in initPresenter. showGuardInfo does nothing while it
     * is null.
     */
    UserInfo currentUser;
    /**
     * Id from the "targetId" extra. It is used for the load request, the gift dialog and the
     * self-view check.
     */
    private String targetId;
    private String avatarUrl;


    // 去掉小数点后的
    private String toIntString(String oldValue) {
        try {
            int newValue = Integer.parseInt(oldValue.replaceAll("\\..*", ""));
            return String.valueOf(newValue);
        } catch (Exception e) {
            return oldValue;
        }
    }

    @Override
    public void showGuardInfo(GuardInfoData data) {
        if (currentUser == null) {
            return;
        }
        // Both rule texts embed the becomeGuardianValue threshold. They are set before any
        // branching, so every layout shows them.
        guardRule1Tv.setText("2. 对方无心动守护时，守护值达到" + data.getBecomeGuardianValue() + "即可成为对方的心动守护，若对方已经有心动守护，守护值超过对方即可成为新的心动守护");
        guardRule2Tv.setText("3. 守护值为最近30天的总和，若30天内守护值低于" + data.getBecomeGuardianValue() + "，守护关系将会自动解除");

        if (currentUser.getSex() == 2) {
            // 只有查看自己、展示守护、有守护者且不是匿名才展示
            if (!currentUser.getUserId().equals(targetId)
                    || (data.getShowGuard() != 1)
                    || (TextLengthUtils.isEmptyOrNull(data.getUserId()))
                    || (data.getIsAnonymous() == 1)
            ) {
                // Fallback layout: the stats and avatars are hidden, both tips are shown, and
                // there is no confirm button.
                guardTimeTv.setVisibility(View.GONE);
                guardValueTv.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);
                guardTip1View.setVisibility(View.VISIBLE);
                guardTip2View.setVisibility(View.VISIBLE);
                confirmTv.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                // The target's avatar from the intent goes in the first image, and the guard's
                // avatar from the response goes in the second.
                ImageLoader.loadImageDefault(guardFemaleAvatar, avatarUrl);
                ImageLoader.loadImageDefault(guardMaleAvatar, data.getAvatar());

                guardTimeTv.setVisibility(View.VISIBLE);
                guardTimeTv.setText("· 心动守护" + data.getTotalGuardDays() + "天 ·");

                guardValueTv.setVisibility(View.VISIBLE);
                // A null or empty guard value is shown as 0; otherwise only its integer part is
                // shown.
                if (TextLengthUtils.isEmptyOrNull(data.getGuardValue())) {
                    guardValueTv.setText("守护值：0");
                } else {
                    guardValueTv.setText("守护值：" + toIntString(data.getGuardValue()));
                }

                guardTip1View.setVisibility(View.GONE);
                guardTip2View.setVisibility(View.GONE);
                confirmTv.setVisibility(View.GONE);
            }
        } else {
            // 展示心动守护
            if (data.getShowGuard() == 1) {
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.loadImageDefault(guardFemaleAvatar, avatarUrl);
                ImageLoader.loadImageDefault(guardMaleAvatar, MyApplication.getInstance().getUserInfo().getAvatar());
                // A selfIsGuardian flag of 1 shows the viewer's own guard days and value. Any
                // other value leads to the layout for becoming a guard.
                if (data.getSelfIsGuardian() == 1) {
                    // 自己是心动守护
                    guardTimeTv.setVisibility(View.VISIBLE);
                    guardTimeTv.setText("· 心动守护" + data.getSelfTotalGuardDays() + "天 ·");
                    guardValueTv.setVisibility(View.VISIBLE);
                    if (TextLengthUtils.isEmptyOrNull(data.getSelfGuardValue())) {
                        guardValueTv.setText("守护值：0");
                    } else {
                        guardValueTv.setText("守护值：" + toIntString(data.getSelfGuardValue()));
                    }
                    guardTip1View.setVisibility(View.GONE);
                    guardTip2View.setVisibility(View.GONE);
                    confirmTv.setVisibility(View.GONE);
                } else {
                    // 自己不是心动守护，去成为
                    guardTimeTv.setVisibility(View.GONE);
                    guardValueTv.setVisibility(View.VISIBLE);
                    // The viewer's value is shown even without guard status, with 0 for null or
                    // empty, next to the tips and the confirm button.
                    guardValueTv.setText("守护值：" + (TextLengthUtils.isEmptyOrNull(data.getSelfGuardValue()) ? "0" : toIntString(data.getSelfGuardValue())));
                    guardTip1View.setVisibility(View.VISIBLE);
                    guardTip2View.setVisibility(View.VISIBLE);
                    confirmTv.setVisibility(View.VISIBLE);
                }
            } else {
                // A showGuard value other than 1 gives the same fallback layout as in the sex code
                // 2 branch.
                guardTimeTv.setVisibility(View.GONE);
                guardValueTv.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);
                guardTip1View.setVisibility(View.VISIBLE);
                guardTip2View.setVisibility(View.VISIBLE);
                confirmTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guard_detail;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ClubUtils.setStatusBarStyle(this, true);
        FrameLayout includeView = findViewById(R.id.include_title);
        int height = ClubUtils.getStatusBarHeight(this);
        // The title row keeps a fixed dimen_44 height, and its top margin equals the status bar
        // height, so it sits below the status bar.
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, height, 0, 0);
        includeView.setLayoutParams(layoutParams);
        targetId = getIntent().getStringExtra("targetId");
        avatarUrl = getIntent().getStringExtra("avatar");
        currentUser = MyApplication.getInstance().getUserInfo();
        backTv.setOnClickListener(v -> {
            finish();
        });

        confirmTv.setOnClickListener(this::onConfirmClicked);

        // The result comes back asynchronously through showGuardInfo, which needs currentUser to
        // be set above first.
        presenter.loadGuardInfo(targetId);
    }

    private void onConfirmClicked(View view) {
        GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstanceSkipToGuard(targetId, targetId, 1, false, true);
        giftDialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
            @Override
            public void onClose() {
                // Closing the gift dialog always offers the recharge dialog, with the argument
                // "0".
                RechargeDialogFragment.newInstance("0")
                        .show(getSupportFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onGiftSend(GiftTemplateData giftTemplateData, int giftCount, GiftSendData sendData) {
                // Reloads after a gift so the guard value and status reflect it.
                presenter.loadGuardInfo(targetId);
            }
        });
        giftDialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected GuardInfoPresenter createPresenter() {
        return new GuardInfoPresenter();
    }
}
