/*
 * Butter Knife binding for GuardSettingActivity. The constructor finds three required views in the
 * source view by id, casts each one and stores it in the activity's fields. unbind clears those
 * fields and the stored target, so the activity no longer holds the views. Each instance can be
 * unbound once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class GuardSettingActivity_ViewBinding implements Unbinder {
  private GuardSettingActivity target;

  @UiThread
  public GuardSettingActivity_ViewBinding(GuardSettingActivity target, View source) {
    this.target = target;

    target.videoChatStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_guard_status, "field 'videoChatStatusTv'", TextView.class);
    target.videoChatLayout = Utils.findRequiredViewAsType(source, R.id.layout_guard_close, "field 'videoChatLayout'", RelativeLayout.class);
    target.videoChatSwitch = Utils.findRequiredViewAsType(source, R.id.switch_close_guard, "field 'videoChatSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardSettingActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoChatStatusTv = null;
    target.videoChatLayout = null;
    target.videoChatSwitch = null;
  }
}
