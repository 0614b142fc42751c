/*
 * Connects a LabelActivity to its layout: the constructor finds four views by id in the given root
 * and stores them in the activity's fields, and unbind later clears them. The two must run in that
 * order, and unbind works only once because it drops its activity reference.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity activity;

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity activity, View source) {
    this.activity = activity;
    activity.rlBtnBack = Utils.findRequiredViewAsType(source, R.id.rl_btn_back, "field 'rlBtnBack'", LinearLayout.class);
    activity.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    activity.rvOwnLabel = Utils.findRequiredViewAsType(source, R.id.rv_own_label, "field 'rvOwnLabel'", RecyclerView.class);
    activity.rvInterestLabel = Utils.findRequiredViewAsType(source, R.id.rv_interest_label, "field 'rvInterestLabel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelActivity activity = this.activity;
    // A second unbind finds the reference already null and throws instead of silently doing
    // nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.rlBtnBack = null;
    activity.tvRight = null;
    activity.rvOwnLabel = null;
    activity.rvInterestLabel = null;
  }
}
