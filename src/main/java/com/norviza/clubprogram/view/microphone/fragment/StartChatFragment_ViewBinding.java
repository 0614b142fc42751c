/*
 * Connects StartChatFragment's annotated fields to views in its inflated layout and releases them
 * again. The constructor looks up each id in source and stores the view in the matching field of
 * target. Butter Knife's findRequiredViewAsType throws an exception naming the field when a view
 * is missing or of the wrong type. unbind does the reverse and may run only once per binding.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class StartChatFragment_ViewBinding implements Unbinder {
  private StartChatFragment target;

  @UiThread
  public StartChatFragment_ViewBinding(StartChatFragment target, View source) {
    // Kept so unbind can clear the same fragment's fields.
    this.target = target;

    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
    target.newTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_new_title, "field 'newTitleTv'", TextView.class);
    target.newLineTv = Utils.findRequiredViewAsType(source, R.id.tv_new_line, "field 'newLineTv'", TextView.class);
    target.oldTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_old_title, "field 'oldTitleTv'", TextView.class);
    target.oldLineTv = Utils.findRequiredViewAsType(source, R.id.tv_old_line, "field 'oldLineTv'", TextView.class);
    target.newLayout = Utils.findRequiredViewAsType(source, R.id.view_new, "field 'newLayout'", LinearLayout.class);
    target.oldLayout = Utils.findRequiredViewAsType(source, R.id.view_old, "field 'oldLayout'", LinearLayout.class);
    target.refreshImg = Utils.findRequiredViewAsType(source, R.id.img_refresh, "field 'refreshImg'", ImageView.class);
    target.tvAccostTime = Utils.findRequiredViewAsType(source, R.id.tv_accost_time, "field 'tvAccostTime'", TextView.class);
    target.viewNewNew = Utils.findRequiredViewAsType(source, R.id.view_new_new, "field 'viewNewNew'", LinearLayout.class);
    target.tvNewNewTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_new_title, "field 'tvNewNewTitle'", TextView.class);
    target.tvNewNewLine = Utils.findRequiredViewAsType(source, R.id.tv_new_new_line, "field 'tvNewNewLine'", TextView.class);
    target.tvOneClickAccost = Utils.findRequiredViewAsType(source, R.id.tv_one_click_accost, "field 'tvOneClickAccost'", TextView.class);
    target.tvOneClickSetting = Utils.findRequiredViewAsType(source, R.id.tv_one_click_setting, "field 'tvOneClickSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartChatFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets the fragment detect that it is unbound, as refreshRemainingCount does
    // with tvAccostTime. It also drops references to the destroyed view tree.
    target.layoutTitle = null;
    target.viewpager = null;
    target.newTitleTv = null;
    target.newLineTv = null;
    target.oldTitleTv = null;
    target.oldLineTv = null;
    target.newLayout = null;
    target.oldLayout = null;
    target.refreshImg = null;
    target.tvAccostTime = null;
    target.viewNewNew = null;
    target.tvNewNewTitle = null;
    target.tvNewNewLine = null;
    target.tvOneClickAccost = null;
    target.tvOneClickSetting = null;
  }
}
