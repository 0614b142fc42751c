/*
 * Connects GuardDetailActivity's annotated view fields to its inflated layout. The constructor
 * finds each id in the source view, casts it to the field's declared type, and assigns it. A
 * missing or mistyped view throws with the field name in the message. unbind reverses this by
 * nulling every field it set and clearing the target reference, so the activity no longer holds
 * views after unbinding.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class GuardDetailActivity_ViewBinding implements Unbinder {
  private GuardDetailActivity target;

  @UiThread
  public GuardDetailActivity_ViewBinding(GuardDetailActivity target, View source) {
    this.target = target;

    // The title's tv_left view becomes backTv, which initPresenter wires to finish the activity.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
    target.guardTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_guard_time, "field 'guardTimeTv'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'avatarView'", LinearLayout.class);
    target.guardValueTv = Utils.findRequiredViewAsType(source, R.id.tv_guard_value, "field 'guardValueTv'", TextView.class);
    target.guardFemaleAvatar = Utils.findRequiredViewAsType(source, R.id.img_guard_female_avatar, "field 'guardFemaleAvatar'", ImageView.class);
    target.guardMaleAvatar = Utils.findRequiredViewAsType(source, R.id.img_guard_male_avatar, "field 'guardMaleAvatar'", ImageView.class);
    target.guardTip1View = Utils.findRequiredViewAsType(source, R.id.view_guard_tip_1, "field 'guardTip1View'", LinearLayout.class);
    target.guardTip2View = Utils.findRequiredViewAsType(source, R.id.view_guard_tip_2, "field 'guardTip2View'", LinearLayout.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
    target.guardRule1Tv = Utils.findRequiredViewAsType(source, R.id.tv_guard_rule1, "field 'guardRule1Tv'", TextView.class);
    target.guardRule2Tv = Utils.findRequiredViewAsType(source, R.id.tv_guard_rule2, "field 'guardRule2Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.guardTimeTv = null;
    target.avatarView = null;
    target.guardValueTv = null;
    target.guardFemaleAvatar = null;
    target.guardMaleAvatar = null;
    target.guardTip1View = null;
    target.guardTip2View = null;
    target.confirmTv = null;
    target.guardRule1Tv = null;
    target.guardRule2Tv = null;
  }
}
