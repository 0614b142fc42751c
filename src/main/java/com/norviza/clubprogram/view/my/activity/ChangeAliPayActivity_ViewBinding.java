/*
 * Binds ChangeAliPayActivity's name label, both account inputs and confirm button to layout views
 * by id. Confirm clicks go to the activity's onClick with the clicked view, whose id the activity
 * switches on. The confirm view is held separately so unbind can detach its listener. unbind then
 * clears every bound field and throws IllegalStateException if it was already called.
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

public class ChangeAliPayActivity_ViewBinding
  implements Unbinder
{
  private ChangeAliPayActivity target;
  private View viewTvConfirm;

  @UiThread
  public ChangeAliPayActivity_ViewBinding(ChangeAliPayActivity paramChangeAliPayActivity, View paramView)
  {
    this.target = paramChangeAliPayActivity;

    paramChangeAliPayActivity.tv_realname = Utils.findRequiredViewAsType(paramView, R.id.tv_realname, "field 'tv_realname'", TextView.class);
    paramChangeAliPayActivity.etAliPayAccount = Utils.findRequiredViewAsType(paramView, R.id.et_ali_pay_account, "field 'etAliPayAccount'", EditText.class);
    paramChangeAliPayActivity.etAliPayAccountAgain = Utils.findRequiredViewAsType(paramView, R.id.et_ali_pay_account_again, "field 'etAliPayAccountAgain'", EditText.class);
    // Confirm is found once as a View, then cast for the tvConfirm field and given a debouncing
    // listener.
    View localView = Utils.findRequiredView(paramView, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    paramChangeAliPayActivity.tvConfirm = Utils.castView(localView, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    this.viewTvConfirm = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramChangeAliPayActivity.onClick(paramView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ChangeAliPayActivity localChangeAliPayActivity = this.target;
    if (localChangeAliPayActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw.
    this.target = null;
    localChangeAliPayActivity.tv_realname = null;
    localChangeAliPayActivity.etAliPayAccount = null;
    localChangeAliPayActivity.etAliPayAccountAgain = null;
    localChangeAliPayActivity.tvConfirm = null;
    this.viewTvConfirm.setOnClickListener(null);
    this.viewTvConfirm = null;
  }
}
