/*
 * Binds WXEntryActivity to its layout. The constructor finds three views, stores them in the
 * activity's fields, and puts a debouncing click listener on five other views; each listener
 * forwards to target.onClick. Each clickable view is kept in a field so that unbind can remove its
 * listener. unbind clears the fields and listeners and may be called only once.
 */
package com.norviza.clubprogram.wxapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
  private WXEntryActivity target;

  private View viewTvRight;

  private View viewTvRuleEnter;

  private View viewLayoutCopyInviteCode;

  private View viewRlBtnBack;

  private View viewImgInviteButton;

  @UiThread
  public WXEntryActivity_ViewBinding(final WXEntryActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the id is missing from source or the view is not of the given
    // type, so the layout must contain all eight ids.
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.viewShareBg = Utils.findRequiredViewAsType(source, R.id.view_share_bg, "field 'viewShareBg'", LinearLayout.class);
    target.ruleDetailImg = Utils.findRequiredViewAsType(source, R.id.img_rule_detail, "field 'ruleDetailImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    viewTvRight = view;
    // The debouncing listener drops a tap that comes too soon after the previous one, so a double
    // tap opens one dialog or activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_back, "method 'onClick'");
    viewRlBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_copy_invite_code, "method 'onClick'");
    viewLayoutCopyInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_invite_button, "method 'onClick'");
    viewImgInviteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_enter, "method 'onClick'");
    viewTvRuleEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXEntryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInviteCode = null;
    target.viewShareBg = null;
    target.ruleDetailImg = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // listeners once unbinding is done.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewRlBtnBack.setOnClickListener(null);
    viewRlBtnBack = null;
    viewLayoutCopyInviteCode.setOnClickListener(null);
    viewLayoutCopyInviteCode = null;
    viewImgInviteButton.setOnClickListener(null);
    viewImgInviteButton = null;
    viewTvRuleEnter.setOnClickListener(null);
    viewTvRuleEnter = null;
  }
}
