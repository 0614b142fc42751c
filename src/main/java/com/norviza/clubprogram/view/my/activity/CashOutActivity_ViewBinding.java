/*
 * Binds the withdrawal screen's views into a CashOutActivity and routes its three clickable views
 * to the activity's onClick. The constructor resolves every field by resource id from the inflated
 * source. tv_cash_all and tv_confirm_cash_out have no field on the target, so the binding keeps
 * its own references to attach and later detach their listeners. unbind() clears all target fields
 * and listeners and can run only once. The constructor must run on the UI thread after the layout
 * is inflated.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CashOutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here to detect a repeated call.
   */
  private CashOutActivity target;

  /**
   * The binding's own references to the click views. For two of them these are the only
   * references, so without them unbind() could not remove their listeners.
   */
  private View viewTvEditAliPay;

  private View viewTvCashAll;

  private View viewTvConfirmCashOut;

  @UiThread
  public CashOutActivity_ViewBinding(final CashOutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the description string naming the field, when
    // the id is missing or the view is not of the requested type. A layout change therefore shows
    // up at bind time.
    target.llCashOutPrivilege = Utils.findRequiredViewAsType(source, R.id.ll_cash_out_privilege, "field 'llCashOutPrivilege'", ViewGroup.class);
    target.editCashCount = Utils.findRequiredViewAsType(source, R.id.edit_cash_count, "field 'editCashCount'", EditText.class);
    target.etAliPayAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_pay_account, "field 'etAliPayAccount'", EditText.class);
    target.etAliPayAccountAgain = Utils.findRequiredViewAsType(source, R.id.et_ali_pay_account_again, "field 'etAliPayAccountAgain'", EditText.class);
    target.tvAliPayAccount = Utils.findRequiredViewAsType(source, R.id.tv_ali_pay_account, "field 'tvAliPayAccount'", TextView.class);
    target.llAliPayEdit = Utils.findRequiredViewAsType(source, R.id.ll_ali_pay_edit, "field 'llAliPayEdit'", LinearLayout.class);
    target.llAliPayInfo = Utils.findRequiredViewAsType(source, R.id.ll_ali_pay_info, "field 'llAliPayInfo'", LinearLayout.class);
    target.tvDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'tvDiamondNumber'", TextView.class);
    target.tvMoneyNumber = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tvMoneyNumber'", TextView.class);
    target.tvFirstLabel = Utils.findRequiredViewAsType(source, R.id.tv_first_label, "field 'tvFirstLabel'", TextView.class);
    target.tvFirstDesc = Utils.findRequiredViewAsType(source, R.id.tv_first_desc, "field 'tvFirstDesc'", TextView.class);
    target.tvFirstCheck = Utils.findRequiredViewAsType(source, R.id.tv_first_check, "field 'tvFirstCheck'", TextView.class);
    target.tvSecondLabel = Utils.findRequiredViewAsType(source, R.id.tv_second_label, "field 'tvSecondLabel'", TextView.class);
    target.tvSecondDesc = Utils.findRequiredViewAsType(source, R.id.tv_second_desc, "field 'tvSecondDesc'", TextView.class);
    target.tvSecondCheck = Utils.findRequiredViewAsType(source, R.id.tv_second_check, "field 'tvSecondCheck'", TextView.class);
    target.tvThirdLabel = Utils.findRequiredViewAsType(source, R.id.tv_third_label, "field 'tvThirdLabel'", TextView.class);
    target.tvThirdDesc = Utils.findRequiredViewAsType(source, R.id.tv_third_desc, "field 'tvThirdDesc'", TextView.class);
    target.tvThirdCheck = Utils.findRequiredViewAsType(source, R.id.tv_third_check, "field 'tvThirdCheck'", TextView.class);
    target.layoutFirst = Utils.findRequiredViewAsType(source, R.id.layout_first, "field 'layoutFirst'", RelativeLayout.class);
    target.layoutSecond = Utils.findRequiredViewAsType(source, R.id.layout_second, "field 'layoutSecond'", RelativeLayout.class);
    target.layoutThird = Utils.findRequiredViewAsType(source, R.id.layout_third, "field 'layoutThird'", RelativeLayout.class);
    target.tv_diamond_rate = Utils.findRequiredViewAsType(source, R.id.tv_diamond_rate, "field 'tv_diamond_rate'", TextView.class);
    target.tv_first_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_first_withdraw, "field 'tv_first_withdraw'", TextView.class);
    target.tv_realname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'tv_realname'", TextView.class);
    // Fetched untyped first so that the same instance is both cast into tvEditAliPay and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_edit_ali_pay, "field 'tvEditAliPay' and method 'onClick'");
    target.tvEditAliPay = Utils.castView(view, R.id.tv_edit_ali_pay, "field 'tvEditAliPay'", TextView.class);
    viewTvEditAliPay = view;
    // Debounced so a double tap reaches onClick only once. Every listener passes the clicked view,
    // which onClick tells apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Click-only view: its description mentions only the method because the activity has no field
    // for it.
    view = Utils.findRequiredView(source, R.id.tv_cash_all, "method 'onClick'");
    viewTvCashAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_cash_out, "method 'onClick'");
    viewTvConfirmCashOut = view;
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
    CashOutActivity target = this.target;
    // Copying into a local and clearing the field before any other work makes a second unbind()
    // fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCashOutPrivilege = null;
    target.editCashCount = null;
    target.etAliPayAccount = null;
    target.etAliPayAccountAgain = null;
    target.tvAliPayAccount = null;
    target.llAliPayEdit = null;
    target.llAliPayInfo = null;
    target.tvDiamondNumber = null;
    target.tvMoneyNumber = null;
    target.tvFirstLabel = null;
    target.tvFirstDesc = null;
    target.tvFirstCheck = null;
    target.tvSecondLabel = null;
    target.tvSecondDesc = null;
    target.tvSecondCheck = null;
    target.tvThirdLabel = null;
    target.tvThirdDesc = null;
    target.tvThirdCheck = null;
    target.layoutFirst = null;
    target.layoutSecond = null;
    target.layoutThird = null;
    target.tv_diamond_rate = null;
    target.tv_first_withdraw = null;
    target.tv_realname = null;
    target.tvEditAliPay = null;

    // Listeners are detached after the fields are nulled. Each listener captured the target, so
    // removing them stops the views from keeping the activity reachable.
    viewTvEditAliPay.setOnClickListener(null);
    viewTvEditAliPay = null;
    viewTvCashAll.setOnClickListener(null);
    viewTvCashAll = null;
    viewTvConfirmCashOut.setOnClickListener(null);
    viewTvConfirmCashOut = null;
  }
}
