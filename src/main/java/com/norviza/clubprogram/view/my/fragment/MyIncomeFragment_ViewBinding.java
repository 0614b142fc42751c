/*
 * Binds MyIncomeFragment's thirteen annotated fields to views in its inflated layout and clears
 * them again. The constructor fills every field in one pass and adds no click listeners. unbind
 * nulls the same fields, so fragment code such as showIncome and initViews that reads them only
 * works between the two calls.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class MyIncomeFragment_ViewBinding implements Unbinder {
  private MyIncomeFragment target;

  /**
   * Each lookup throws if the id is absent from source or if its view is not of the stated class.
   * The quoted string only names the field in that error. All thirteen ids must exist in the
   * layout passed as source.
   */
  @UiThread
  public MyIncomeFragment_ViewBinding(MyIncomeFragment target, View source) {
    this.target = target;

    target.imgTopBackground = Utils.findRequiredViewAsType(source, R.id.img_top_background, "field 'imgTopBackground'", ImageView.class);
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    target.tvTotalIncomeSubContent = Utils.findRequiredViewAsType(source, R.id.tv_total_income_sub_content, "field 'tvTotalIncomeSubContent'", TextView.class);
    target.tvTalkIncome = Utils.findRequiredViewAsType(source, R.id.tv_talk_income, "field 'tvTalkIncome'", TextView.class);
    target.tvGiftIncome = Utils.findRequiredViewAsType(source, R.id.tv_gift_income, "field 'tvGiftIncome'", TextView.class);
    target.tvVoiceIncome = Utils.findRequiredViewAsType(source, R.id.tv_voice_income, "field 'tvVoiceIncome'", TextView.class);
    target.tvVideoIncome = Utils.findRequiredViewAsType(source, R.id.tv_video_income, "field 'tvVideoIncome'", TextView.class);
    target.tvNewerTalkReward = Utils.findRequiredViewAsType(source, R.id.tv_newer_talk_reward, "field 'tvNewerTalkReward'", TextView.class);
    target.tvLuckBoxIncome = Utils.findRequiredViewAsType(source, R.id.tv_luck_box_income, "field 'tvLuckBoxIncome'", TextView.class);
    target.tvRankIncome = Utils.findRequiredViewAsType(source, R.id.tv_rank_income, "field 'tvRankIncome'", TextView.class);
    target.tvInviteIncome = Utils.findRequiredViewAsType(source, R.id.tv_invite_income, "field 'tvInviteIncome'", TextView.class);
    target.tvSystemReward = Utils.findRequiredViewAsType(source, R.id.tv_system_reward, "field 'tvSystemReward'", TextView.class);
    target.tvSongReward = Utils.findRequiredViewAsType(source, R.id.tv_song_reward, "field 'tvSongReward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIncomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBackground = null;
    target.tvTotalIncome = null;
    target.tvTotalIncomeSubContent = null;
    target.tvTalkIncome = null;
    target.tvGiftIncome = null;
    target.tvVoiceIncome = null;
    target.tvVideoIncome = null;
    target.tvNewerTalkReward = null;
    target.tvLuckBoxIncome = null;
    target.tvRankIncome = null;
    target.tvInviteIncome = null;
    target.tvSystemReward = null;
    target.tvSongReward = null;
  }
}
