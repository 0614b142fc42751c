/*
 * Assigns PushSettingActivity's two switch icons from the root view and nulls them on unbind. No
 * listeners are set here; the activity attaches its own in initData, after binding.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not an ImageView throws here, at bind time.
    target.closePushSwitch = Utils.findRequiredViewAsType(source, R.id.switch_close_push, "field 'closePushSwitch'", ImageView.class);
    target.hidePushSwitch = Utils.findRequiredViewAsType(source, R.id.switch_hide_push_msg, "field 'hidePushSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // Calling unbind a second time throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closePushSwitch = null;
    target.hidePushSwitch = null;
  }
}
