/*
 * Shows the current user's nickname, charm level and progress toward the next level. initPresenter
 * sets the title and loads UserInfo from MyApplication. initViews then reads that UserInfo, so it
 * needs initPresenter to have run first.
 */
package com.norviza.clubprogram.view.my.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.login.UserInfo;

import goodnight.not.club.R;

public class CharmLevelActivity extends BaseActivity
{
  private UserInfo userInfo;

  @BindView(R.id.progress_bar_crowd_fund)
  ProgressBar progressBarCrowdFund;
  @BindView(R.id.tv_charm_level)
  TextView tvCharmLevel;
  @BindView(R.id.tv_next_level_remain)
  TextView tvNextLevelRemain;
  @BindView(R.id.tv_nickname)
  TextView tvNickname;

  @Override
  protected int getLayoutResId()
  {
    return R.layout.activity_charm_level;
  }

  @Override
  protected void initData()
  {
  }

  @Override
  protected void initPresenter()
  {
    new TitleBarHelper(this).setTitle("魅力值");
    this.userInfo = MyApplication.getInstance().getUserInfo();
  }

  @Override
  protected void initViews()
  {
    this.tvNickname.setText(this.userInfo.getNickname());
    this.tvCharmLevel.setText(String.format("魅力%d", Integer.valueOf(ClubUtils.divideByHundred(this.userInfo.getCharmValue()))));
    int i = this.userInfo.getCharmValue();
    // Progress within a level is the charm value modulo 100, on a bar whose maximum is 100.
    // Example: 250 gives progress 50 with 50 still needed, and 300 gives progress 0 with 100
    // needed.
    int j = i % 100;
    String str = "距离下一级还需" + (100 - j) + "魅力";
    this.progressBarCrowdFund.setMax(100);
    this.progressBarCrowdFund.setProgress(j);
    this.tvNextLevelRemain.setText(str);
  }
}
