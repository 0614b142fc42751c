/*
 * Looks up three required views in the source view and stores them in the activity's fields, then
 * clears those fields again on unbind. The constructor holds the target until unbind runs, and a
 * missing view or a view of the wrong type fails at construction through findRequiredViewAsType.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class HeartBlinkBoxActivity_ViewBinding implements Unbinder {
  private HeartBlinkBoxActivity target;

  @UiThread
  public HeartBlinkBoxActivity_ViewBinding(HeartBlinkBoxActivity target, View source) {
    this.target = target;

    target.imgBgBlinkBox = Utils.findRequiredViewAsType(source, R.id.img_bg_blink_box, "field 'imgBgBlinkBox'", ImageView.class);
    target.tvGoAndGet = Utils.findRequiredViewAsType(source, R.id.tv_go_and_get, "field 'tvGoAndGet'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartBlinkBoxActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBgBlinkBox = null;
    target.tvGoAndGet = null;
    target.backTv = null;
  }
}
