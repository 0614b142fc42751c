/*
 * Binds the activity's four view fields to the views with matching ids under the given root, and
 * clears them again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type fails at bind time with an error naming the field.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class AccostSettingActivity_ViewBinding implements Unbinder {
  private AccostSettingActivity target;

  @UiThread
  public AccostSettingActivity_ViewBinding(AccostSettingActivity target, View source) {
    this.target = target;

    target.llAccostText = Utils.findRequiredViewAsType(source, R.id.ll_accost_text, "field 'llAccostText'", LinearLayout.class);
    target.llAccostAudio = Utils.findRequiredViewAsType(source, R.id.ll_accost_audio, "field 'llAccostAudio'", LinearLayout.class);
    target.llAccostPic = Utils.findRequiredViewAsType(source, R.id.ll_accost_pic, "field 'llAccostPic'", LinearLayout.class);
    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccostSettingActivity target = this.target;
    // The target is nulled before the fields are cleared, so unbind works once and any later call
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAccostText = null;
    target.llAccostAudio = null;
    target.llAccostPic = null;
    target.vPager = null;
  }
}
