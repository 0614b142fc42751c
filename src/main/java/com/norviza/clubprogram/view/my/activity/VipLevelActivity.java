/*
 * Builds the VIP level screen from the logged-in user's info held by MyApplication. initPresenter
 * fetches that info and sets the title; for users with sex 1 it also fills the privilege rows.
 * initViews then fills the name, the level, a progress bar and the remaining-amount text. Users
 * with sex 1 measure progress in money paid; all others measure it in diamonds consumed. Because
 * initViews dereferences userInfo, it depends on initPresenter having run before it.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.login.UserInfo;

import goodnight.not.club.R;

/**
 * VIP等级特权界面
 */
public class VipLevelActivity extends BaseActivity {

    @BindView(R.id.ll_vip_level)
    LinearLayout llVipLevel;
    @BindView(R.id.layout_user_vip)
    FrameLayout layoutUserVip;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_vip_level)
    TextView tvVipLevel;
    @BindView(R.id.progress_bar_crowd_fund)
    ProgressBar progressBarCrowdFund;
    @BindView(R.id.tv_next_level_remain)
    TextView tvNextLevelRemain;
    @BindView(R.id.ll_lock_privilege)
    LinearLayout llLockedPrivilege;
    @BindView(R.id.ll_un_lock_privilege)
    LinearLayout llUnLockPrivilege;
    @BindView(R.id.layout_man_power)
    LinearLayout layoutManPower;
    @BindView(R.id.ll_friend_limit)
    LinearLayout llFriendLimit;

    /**
     * Snapshot taken in initPresenter and null until then; a null result from getUserInfo would
     * throw at the first getSex call.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_level;
    }

    @Override
    protected void initViews() {
        tvNickName.setText(userInfo.getNickname());
        tvVipLevel.setText(String.format("VIP%d", userInfo.getVip()));
        int max, progress = 0;
        String str = "";

        // 进度条提示
        if(userInfo.getSex()==1){
            // 男性
            float nowHaveMoney = Float.parseFloat(userInfo.getTotalPayMoney()) ;
            // The cast drops the fractional part: a threshold of 300 with 120.5 paid gives 179. If
            // the user has already paid past the threshold, the result is negative. A non-numeric
            // total makes the parse above throw.
            int moneyNeed = (int)(userInfo.getNextVipNeedMoney() - nowHaveMoney);
            // Level 0 is treated as level 1, so the target level is the current level plus one;
            // vip 0 gives 2 and vip 3 gives 4.
            int resultLevel = (userInfo.getVip() != 0 ? userInfo.getVip() : 1) + 1;
            max = ClubUtils.getRetryDelay(resultLevel);
            // progress is the part of max already covered. ProgressBar clamps values to the 0..max
            // range, so a negative moneyNeed shows a full bar.
            progress = max - moneyNeed;

            str = "距离下一级还需充值 ¥ " + moneyNeed;
        }else {
            //女性
            int nowHaveNum = Integer.parseInt(userInfo.getTotalConsumeDiamond());
            // Level 0 uses a fixed 12000 diamonds instead of getNextVipNeedDiamond; for example,
            // vip 0 with 2000 consumed gives numNeed 10000. The parse above throws if the consumed
            // total is not an integer string.
            int numNeed = (userInfo.getVip() != 0 ? userInfo.getNextVipNeedDiamond() : 12000) - nowHaveNum;
            // Uses the same level rule as the male branch, with the ClubUtils value multiplied by
            // 12.
            max = ClubUtils.getRetryDelay((userInfo.getVip() != 0 ? userInfo.getVip() : 1) + 1)*12;
            progress = max - numNeed;

            str = "距离下一级还需消费"+ numNeed + "钻石";
        }

        progressBarCrowdFund.setMax(max);
        progressBarCrowdFund.setProgress(progress);
        tvNextLevelRemain.setText(str);

    }

    @Override
    protected void initPresenter() {
        new TitleBarHelper(this).setTitle("VIP等级以特权");
        userInfo = MyApplication.getInstance().getUserInfo();
        // Only users with sex 1 see this section and get its icons built; for everyone else the
        // section is hidden and setupPrivilegeIcons is never called.
        if(userInfo.getSex()==1){
            layoutManPower.setVisibility(View.VISIBLE);
            setupPrivilegeIcons();
        }else {
            layoutManPower.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Splits the three privilege images into locked and unlocked rows by VIP level, with
     * thresholds 6, 20 and 25 each unlocking one image. Rows are appended without clearing the
     * containers, so a second call would duplicate them.
     */
    private void setupPrivilegeIcons(){
        // 男性特权
        // 根据VIP等级再搭配置换相应图片
        int[] iconRes = new int[0];
        int[] iconUnlockRes = new int[0];
        // The four ranges cover every int, so the empty initial arrays are always replaced. For
        // example, vip 10 falls in the second branch: the 20 and 25 images are locked and the 6
        // image is unlocked.
        if(userInfo.getVip() < 6){
            iconRes = new int[]{
                    R.mipmap.club_bg_my_grade_vip6,
                    R.mipmap.club_bg_my_grade_vip20,
                    R.mipmap.club_bg_my_grade_vip25
            };
            iconUnlockRes = new int[]{

            };
        }else if(userInfo.getVip() > 5 && userInfo.getVip() < 20){
            iconRes = new int[]{
                    R.mipmap.club_bg_my_grade_vip20,
                    R.mipmap.club_bg_my_grade_vip25
            };
            iconUnlockRes = new int[]{
                    R.mipmap.club_bg_my_grade_vip6,
            };
        }else if(userInfo.getVip() > 19 && userInfo.getVip() < 25){
            iconRes = new int[]{
                    R.mipmap.club_bg_my_grade_vip25
            };
            iconUnlockRes = new int[]{
                    R.mipmap.club_bg_my_grade_vip6,
                    R.mipmap.club_bg_my_grade_vip20,
            };
        }else if(userInfo.getVip() > 24){
            iconRes = new int[]{

            };
            iconUnlockRes = new int[]{
                    R.mipmap.club_bg_my_grade_vip6,
                    R.mipmap.club_bg_my_grade_vip20,
                    R.mipmap.club_bg_my_grade_vip25
            };
        }
        // 锁住特权
        // 添加锁住的特权
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < iconRes.length; i++) {
            int curRes = iconRes[i];
            // Inflated against the container but not attached, so the item gets layout params from
            // the container; addView then attaches it.
            View xView = layoutInflater.inflate(R.layout.item_vip_lelve_info_list, llLockedPrivilege, false);
            ImageView imageplugIn = (ImageView) xView.findViewById(R.id.iv_vip_info);
            imageplugIn.setImageResource(curRes);
            llLockedPrivilege.addView(xView);
        }

        // 解锁特权图片
        for (int i = 0; i < iconUnlockRes.length; i++) {
            int curRes = iconUnlockRes[i];
            View xView = layoutInflater.inflate(R.layout.item_vip_lelve_info_list, llUnLockPrivilege, false);
            ImageView imageplugIn = (ImageView) xView.findViewById(R.id.iv_vip_info);
            imageplugIn.setImageResource(curRes);
            // Unlocked rows reuse the same item layout but hide its lock icon.
            xView.findViewById(R.id.iv_lock).setVisibility(View.GONE);
            llUnLockPrivilege.addView(xView);
        }

        // When isPartyHidden is true, the locked row is hidden after it has been filled; the
        // unlocked row stays visible.
        if (ClubUtils.isPartyHidden()) {
            llLockedPrivilege.setVisibility(View.GONE);
        }
    }

}
