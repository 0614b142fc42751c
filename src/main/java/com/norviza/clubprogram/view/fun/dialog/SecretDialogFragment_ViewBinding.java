/*
 * Binds the consent dialog's text view into tvDialogContent and wires cancel and confirm, found by
 * id, to onViewClicked through debouncing listeners. unbind clears the dialog's text field,
 * detaches both listeners and drops every reference it holds. SecretDialogFragment calls unbind
 * from onDestroyView, using the object returned by ButterKnife.bind.
 */
package com.norviza.clubprogram.view.fun.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class SecretDialogFragment_ViewBinding implements Unbinder {
  private SecretDialogFragment target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public SecretDialogFragment_ViewBinding(final SecretDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the layout lacks this id or the view is not a TextView, so
    // the dialog layout must provide it.
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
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
    SecretDialogFragment target = this.target;
    // A second unbind throws instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogContent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
