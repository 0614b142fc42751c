/*
 * Runs the blind-box draw screen. The button label comes from the remaining free-draw count held
 * in the application's UserData. Each click asks the presenter for a draw. A successful result
 * saves the new free count, refreshes the label, and opens a dialog with the drawn user. From the
 * dialog, chat opens ChatActivity with that user, and cancel requests another draw.
 */
package com.norviza.clubprogram.view.club.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.BlinkBoxResultBean;
import com.norviza.clubprogram.entiy.login.UserData;

import goodnight.not.club.R;

import app.dialog2.BlinkBoxGirlDialog;

import app.presenter2.BlinkBoxView;
import app.presenter2.BlinkBoxPresenter;

public class HeartBlinkBoxActivity extends BaseMvpActivity<BlinkBoxPresenter> implements BlinkBoxView {
    @BindView(R.id.tv_left)
    TextView backTv;

    @BindView(R.id.img_bg_blink_box)
    ImageView imgBgBlinkBox;

    @BindView(R.id.tv_go_and_get)
    TextView tvGoAndGet;


    /**
     * A count of 0 or less shows the per-draw price text. Otherwise the label reads its count from
     * UserData again rather than from the parameter, so UserData must already hold the new value.
     */
    private void updateButtonText(int leftFreeHeartBlindBoxTime) {
        if (leftFreeHeartBlindBoxTime <= 0) {
            tvGoAndGet.setText("2钻石/次");
        } else {
            tvGoAndGet.setText("抽个对象(今日免费"
                    + MyApplication.getInstance().getUserData().getLeftFreeHeartBlindBoxTime() + "次）");
        }
    }


    /**
     * Saves the count into UserData before updating the label, which keeps the number shown equal
     * to the parameter.
     */
    private void updateLeftFreeTime(int leftFreeHeartBlindBoxTime) {
        UserData userData = MyApplication.getInstance().getUserData();
        userData.setLeftFreeHeartBlindBoxTime(leftFreeHeartBlindBoxTime);
        MyApplication.getInstance().updateUserData(userData);
        updateButtonText(leftFreeHeartBlindBoxTime);
    }

    public static void startFromFragment(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), HeartBlinkBoxActivity.class));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_heart_blink_box;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void showBlinkBoxError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ClubUtils.setStatusBarStyle(this, true);
        FrameLayout includeView = findViewById(R.id.include_title);
        int height = ClubUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, height, 0, 0);
        includeView.setLayoutParams(layoutParams);
        ImageLoader.loadResourceImage(imgBgBlinkBox, R.mipmap.bg_blink_box);

        backTv.setOnClickListener(v -> {
            finish();
        });

        // The first label uses the count already cached in UserData, before any draw.
        updateButtonText(MyApplication.getInstance().getUserData().getLeftFreeHeartBlindBoxTime());

        tvGoAndGet.setOnClickListener(this::onBlinkBoxClick);
    }

    private void onBlinkBoxClick(View view) {
        presenter.loadBlinkBox();
    }


    @Override
    protected void initData() {
    }

    @Override
    public void showBlinkBoxResult(BlinkBoxResultBean result) {
        // The stored count is updated before the dialog opens, so the label is current while the
        // dialog is shown.
        updateLeftFreeTime(result.getLeftFreeHeartBlindBoxTime());
        BlinkBoxGirlDialog blinkBoxGirlDialog
                = new BlinkBoxGirlDialog(this, result, new BlinkBoxGirlDialog.Callback() {
            @Override
            public void onChatClick() {
                // The "co.user." prefix matches the form ChatActivity strips in onResume. Origin
                // code 7 is passed as "from".
                ChatActivity.startChatFrom(HeartBlinkBoxActivity.this, "co.user." + result.getGirl().getUserId(), 7);
            }

            @Override
            public void cancel() {
                // Cancelling requests another draw, just as the button does.
                presenter.loadBlinkBox();
            }
        });
        blinkBoxGirlDialog.show();
    }

    @Override
    protected BlinkBoxPresenter createPresenter() {
        return new BlinkBoxPresenter();
    }
}
