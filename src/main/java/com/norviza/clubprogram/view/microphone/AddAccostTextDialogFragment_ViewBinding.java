/*
 * Connects an AddAccostTextDialogFragment to its inflated layout. The constructor looks up the
 * required views by id and assigns them to the fragment's fields. It also points the submit and
 * close views at onViewClicked through debouncing listeners. unbind reverses this once, clearing
 * the fragment's fields and both click listeners.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class AddAccostTextDialogFragment_ViewBinding implements Unbinder {
  private AddAccostTextDialogFragment target;

  private View submitView;

  private View closeView;

  @UiThread
  public AddAccostTextDialogFragment_ViewBinding(AddAccostTextDialogFragment target, View source) {
    this.target = target;

    View view;
    target.accostContentEt = Utils.findRequiredViewAsType(source, R.id.et_accost_content, "field 'accostContentEt'", EditText.class);
    target.tvInputInfo = Utils.findRequiredViewAsType(source, R.id.tv_input_info, "field 'tvInputInfo'", TextView.class);
    // The submit view both fills submitTv and gets a click handler, so it is found once and then
    // cast separately for the field.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.tv_submit, "field 'submitTv'", TextView.class);
    submitView = view;
    // The debouncing listener drops repeat clicks that arrive too quickly, so one quick double tap
    // cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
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
    AddAccostTextDialogFragment target = this.target;
    // Because target is cleared on the first call, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accostContentEt = null;
    target.tvInputInfo = null;
    target.submitTv = null;

    // The anonymous listeners hold the fragment through target, so removing them frees the
    // fragment from the views.
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
