/*
 * Finds each of TeenRefundActivity's bound views in a given root view, stores them in the
 * activity's fields, and later clears them. The constructor fills all twelve fields, and unbind
 * nulls the same twelve, then refuses to run a second time.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

public class TeenRefundActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private TeenRefundActivity target;

  @UiThread
  public TeenRefundActivity_ViewBinding(TeenRefundActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type. The quoted field
    // name appears in that error.
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
    target.agreeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_agree_content, "field 'agreeContentTv'", TextView.class);
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEd'", EditText.class);
    target.guardianIdEd = Utils.findRequiredViewAsType(source, R.id.ed_guardian_id, "field 'guardianIdEd'", EditText.class);
    target.guardianRelationTv = Utils.findRequiredViewAsType(source, R.id.tv_guardian_relation, "field 'guardianRelationTv'", TextView.class);
    target.guardianPhoneEd = Utils.findRequiredViewAsType(source, R.id.ed_guardian_phone, "field 'guardianPhoneEd'", EditText.class);
    target.handIdImg = Utils.findRequiredViewAsType(source, R.id.img_hand_id, "field 'handIdImg'", RoundRectImageView.class);
    target.childNameEd = Utils.findRequiredViewAsType(source, R.id.ed_child_name, "field 'childNameEd'", EditText.class);
    target.childIdEd = Utils.findRequiredViewAsType(source, R.id.ed_child_id, "field 'childIdEd'", EditText.class);
    // The checkbox id comes from the appcompat library, matching the annotation on the activity
    // field.
    target.checkBox = Utils.findRequiredViewAsType(source, androidx.appcompat.R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.phoneHintView = Utils.findRequiredViewAsType(source, R.id.view_phone_hint, "field 'phoneHintView'", LinearLayout.class);
    target.handIdCloseImg = Utils.findRequiredViewAsType(source, R.id.img_hand_id_close, "field 'handIdCloseImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeenRefundActivity target = this.target;
    // A second call finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the old views.
    target.confirmTv = null;
    target.agreeContentTv = null;
    target.nameEd = null;
    target.guardianIdEd = null;
    target.guardianRelationTv = null;
    target.guardianPhoneEd = null;
    target.handIdImg = null;
    target.childNameEd = null;
    target.childIdEd = null;
    target.checkBox = null;
    target.phoneHintView = null;
    target.handIdCloseImg = null;
  }
}
