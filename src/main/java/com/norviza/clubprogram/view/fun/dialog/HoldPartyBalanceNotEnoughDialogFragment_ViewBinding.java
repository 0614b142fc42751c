/*
 * Wires the dialog's cancel and confirm buttons, found by id, to onViewClicked through debouncing
 * listeners, and keeps both views so unbind can detach the listeners later. Neither view is stored
 * in a field of the dialog, so unbind only clears the listeners and this object's own references.
 */
package com.norviza.clubprogram.view.fun.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class HoldPartyBalanceNotEnoughDialogFragment_ViewBinding implements Unbinder {
  private HoldPartyBalanceNotEnoughDialogFragment target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public HoldPartyBalanceNotEnoughDialogFragment_ViewBinding(final HoldPartyBalanceNotEnoughDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; the listeners are detached only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
