/*
 * Binds InviteRecordFragment's list and its four header text views from the fragment's view by id,
 * throwing IllegalStateException at bind time if any id is missing or a view has the wrong type.
 * unbind sets every reference back to null and is allowed once; calling it again throws.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class InviteRecordFragment_ViewBinding implements Unbinder {
  private InviteRecordFragment target;

  @UiThread
  public InviteRecordFragment_ViewBinding(InviteRecordFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception message when a lookup fails.
    target.rvInviteRecordList = Utils.findRequiredViewAsType(source, R.id.rv_invite_record_list, "field 'rvInviteRecordList'", RecyclerView.class);
    target.tvAllPersonNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_person_num_title, "field 'tvAllPersonNumTitle'", TextView.class);
    target.tvAllPersonNum = Utils.findRequiredViewAsType(source, R.id.tv_all_person_num, "field 'tvAllPersonNum'", TextView.class);
    target.tvAllIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_income_title, "field 'tvAllIncomeTitle'", TextView.class);
    target.tvAllIncome = Utils.findRequiredViewAsType(source, R.id.tv_all_income, "field 'tvAllIncome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteRecordFragment target = this.target;
    // Target is checked and nulled first, so a second unbind fails here before touching the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInviteRecordList = null;
    target.tvAllPersonNumTitle = null;
    target.tvAllPersonNum = null;
    target.tvAllIncomeTitle = null;
    target.tvAllIncome = null;
  }
}
