/*
 * Hosts the KTV screen: two text tabs switch between a talent child fragment and a song dynamics
 * child fragment in one container. It also holds a singer entry and a mask shown to users who fail
 * ClubUtils.isEligibleUser. initViews registers for CardExpiredEvent, reuses any children found by
 * tag, opens tab 1 and sets the label and mask. The event handler repeats the label and mask logic
 * on the UI thread. switchTab hides both children, then shows or adds the chosen one and keeps
 * currentTab in step.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.util.ClubUtils;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseFragment;
import com.norviza.clubprogram.entiy.login.UserExtInfo;
import com.norviza.clubprogram.view.my.activity.ApplySingerRecordActivity;
import com.norviza.clubprogram.view.my.activity.SingerStatusActivity;
import com.norviza.clubprogram.view.my.activity.SingerWorkbenchActivity;

import goodnight.not.club.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CardExpiredEvent;

/**
 * KTV 页面，包含达人和动态两个标签
 */
public class KTVFragment extends BaseFragment {
    @BindView(R.id.tv_singer_status)
    TextView singerStatusTv;

    @BindView(R.id.view_apply_singer)
    LinearLayout applySingerView;

    @BindView(R.id.tv_ktv_talent)
    TextView ktvTalentTv;
    @BindView(R.id.tv_ktv_dynamic)
    TextView ktvDynamicTv;
    @BindView(R.id.view_mask)
    FrameLayout maskLayout;
    @BindView(R.id.tv_failed_reason)
    TextView failedReasonTV;

    private FragmentManager fragmentManager;
    /**
     * Starts at 0 so the first switchTab(1) call is not skipped. 1 is talent and 2 is dynamics.
     */
    private int currentTab = 0;
    private KTVTalentFragment talentFragment;
    private KTVDynamicFragment dynamicFragment;

    @Override
    protected void onLazyLoad() {

    }

    public void scrollCurrentToTop() {
        // Scrolls whichever child is showing; any tab other than 1 counts as dynamics.
        if (currentTab == 1) {
            if (talentFragment != null)
                talentFragment.scrollToTop();
        } else {
            if (dynamicFragment != null)
                dynamicFragment.scrollToTop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktv;
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, because unregistering an unknown subscriber is not
        // allowed.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CardExpiredEvent event) {
        // With the default delivery mode the handler runs on the posting thread, so view updates
        // are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Singer status 2 shows the workbench label; any other value shows the apply
                // label.
                if (MyApplication.getInstance().getUserExtInfo().getSingerStatus() == 2) {
                    singerStatusTv.setText("工作台");
                } else {
                    singerStatusTv.setText("申请点唱歌手");
                }

                if (ClubUtils.isEligibleUser()) {
                    maskLayout.setVisibility(View.GONE);
                } else {
                    maskLayout.setVisibility(View.VISIBLE);

                    // The mask message depends on the user's sex: sex 1 sees the level-3 unlock
                    // hint, others the face-certification hint.
                    if (MyApplication.getInstance().getUserInfo().getSex() == 1)
                        failedReasonTV.setText("3级即可解锁点唱功能");
                    else
                        failedReasonTV.setText("通过人脸认证解锁点唱功能");
                }
            }
        });
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        fragmentManager = getChildFragmentManager();
        // Children are looked up by tag first, so after recreation the existing instances are
        // reused instead of being added a second time.
        talentFragment = (KTVTalentFragment) fragmentManager.findFragmentByTag("KTVTalentFragment");
        dynamicFragment = (KTVDynamicFragment) fragmentManager.findFragmentByTag("KTVDynamicFragment");
        switchTab(1);

        UserExtInfo extInfo = MyApplication.getInstance().getUserExtInfo();
        // Null extended info leaves the label as the layout sets it.
        if (extInfo != null) {
            if (extInfo.getSingerStatus() == 2) {
                singerStatusTv.setText("工作台");
            } else {
                singerStatusTv.setText("申请点唱歌手");
            }
        }

        applySingerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 opens the workbench, any other non-zero status opens the status page,
                // and 0 opens the application page.
                if (MyApplication.getInstance().getUserExtInfo().getSingerStatus() == 2) {
                    startActivity(new Intent(getActivity(), SingerWorkbenchActivity.class));
                } else if (MyApplication.getInstance().getUserExtInfo().getSingerStatus() != 0)
                    startActivity(new Intent(getActivity(), SingerStatusActivity.class));
                else {
                    startActivity(new Intent(getActivity(), ApplySingerRecordActivity.class));
                }
            }
        });

        ktvTalentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });

        ktvDynamicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2);
            }
        });

        if (ClubUtils.isEligibleUser()) {
            maskLayout.setVisibility(View.GONE);
        } else {
            maskLayout.setVisibility(View.VISIBLE);

            if (MyApplication.getInstance().getUserInfo().getSex() == 1)
                failedReasonTV.setText("3级即可解锁点唱功能");
            else
                failedReasonTV.setText("通过人脸认证解锁点唱功能");
        }
    }

    private void switchTab(int position) {
        // Returns early when the tab is already current, so repeated taps do nothing.
        if (currentTab == position)
            return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both children are hidden first, so only the chosen one is visible after the commit.
        hideFragments(transaction);

        currentTab = position;
        if (currentTab == 1) {
            ktvTalentTv.setTextColor(Color.parseColor("#FF56AB"));
            ktvDynamicTv.setTextColor(activity.getResources().getColor(R.color.white));

            if (talentFragment != null)
                transaction.show(talentFragment);
            else {
                talentFragment = new KTVTalentFragment();
                // Added with the same tag that initViews looks up, so the child is found again
                // after recreation.
                transaction.add(R.id.frame, talentFragment, "KTVTalentFragment");
            }
        } else {
            ktvDynamicTv.setTextColor(Color.parseColor("#FF56AB"));
            ktvTalentTv.setTextColor(activity.getResources().getColor(R.color.white));

            if (dynamicFragment != null)
                transaction.show(dynamicFragment);
            else {
                dynamicFragment = new KTVDynamicFragment();
                transaction.add(R.id.frame, dynamicFragment, "KTVDynamicFragment");
            }
        }
        // The switch still commits after the state is saved, but then it can be lost if the
        // fragment is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (talentFragment != null)
            transaction.hide(talentFragment);

        if (dynamicFragment != null)
            transaction.hide(dynamicFragment);
    }
}
