/*
 * Binds CheckChangeAliPayActivity's code input, mobile label and get-code button to layout views.
 * Clicks on both get-code and confirm go to the activity's onClick with the clicked view. Both
 * clicked views are kept so unbind can detach their listeners after clearing the three fields. A
 * second unbind throws IllegalStateException.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CheckChangeAliPayActivity_ViewBinding
  implements Unbinder
{
  private CheckChangeAliPayActivity target;
  private View viewTvGetCode;
  private View viewTvConfirm;

  @UiThread
  public CheckChangeAliPayActivity_ViewBinding(CheckChangeAliPayActivity paramCheckChangeAliPayActivity, View paramView)
  {
    this.target = paramCheckChangeAliPayActivity;
    paramCheckChangeAliPayActivity.etCode = Utils.findRequiredViewAsType(paramView, R.id.et_code, "field 'etCode'", EditText.class);
    paramCheckChangeAliPayActivity.tvMobileNum = Utils.findRequiredViewAsType(paramView, R.id.tv_mobile_num, "field 'tvMobileNum'", TextView.class);
    View localView = Utils.findRequiredView(paramView, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    paramCheckChangeAliPayActivity.tvGetCode = Utils.castView(localView, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    this.viewTvGetCode = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramCheckChangeAliPayActivity.onClick(paramView);
      }
    });
    // Confirm has a click binding but no field, so it is only found as a View, stored and wired;
    // the activity tells the two buttons apart by id.
    localView = Utils.findRequiredView(paramView, R.id.tv_confirm, "method 'onClick'");
    this.viewTvConfirm = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramCheckChangeAliPayActivity.onClick(paramView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CheckChangeAliPayActivity localCheckChangeAliPayActivity = this.target;
    if (localCheckChangeAliPayActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so a repeated unbind fails straight away instead of reaching the
    // already-nulled views.
    this.target = null;
    localCheckChangeAliPayActivity.etCode = null;
    localCheckChangeAliPayActivity.tvMobileNum = null;
    localCheckChangeAliPayActivity.tvGetCode = null;
    this.viewTvGetCode.setOnClickListener(null);
    this.viewTvGetCode = null;
    this.viewTvConfirm.setOnClickListener(null);
    this.viewTvConfirm = null;
  }
}
