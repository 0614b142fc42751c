/*
 * Binds CharmLevelActivity's nickname, level and remaining-charm labels and its progress bar to
 * their layout views by id. No click listeners are set, so unbind only clears the target and the
 * four fields. A second unbind throws IllegalStateException because the target is already null.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CharmLevelActivity_ViewBinding
  implements Unbinder
{
  private CharmLevelActivity target;

  @UiThread
  public CharmLevelActivity_ViewBinding(CharmLevelActivity paramCharmLevelActivity, View paramView)
  {
    this.target = paramCharmLevelActivity;
    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // another type.
    paramCharmLevelActivity.tvNickname = Utils.findRequiredViewAsType(paramView, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    paramCharmLevelActivity.tvCharmLevel = Utils.findRequiredViewAsType(paramView, R.id.tv_charm_level, "field 'tvCharmLevel'", TextView.class);
    paramCharmLevelActivity.tvNextLevelRemain = Utils.findRequiredViewAsType(paramView, R.id.tv_next_level_remain, "field 'tvNextLevelRemain'", TextView.class);
    paramCharmLevelActivity.progressBarCrowdFund = Utils.findRequiredViewAsType(paramView, R.id.progress_bar_crowd_fund, "field 'progressBarCrowdFund'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CharmLevelActivity localCharmLevelActivity = this.target;
    if (localCharmLevelActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localCharmLevelActivity.tvNickname = null;
    localCharmLevelActivity.tvCharmLevel = null;
    localCharmLevelActivity.tvNextLevelRemain = null;
    localCharmLevelActivity.progressBarCrowdFund = null;
  }
}
