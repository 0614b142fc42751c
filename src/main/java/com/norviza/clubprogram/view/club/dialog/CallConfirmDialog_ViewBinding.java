/*
 * Connects CallConfirmDialog to its inflated view for Butterknife. The constructor finds the three
 * required TextViews and stores them in the dialog's fields. It then attaches debouncing click
 * listeners to the voice layout and the cancel button, both forwarding to the dialog's onClick.
 * unbind reverses this by nulling the fields and removing the listeners.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CallConfirmDialog_ViewBinding implements Unbinder {
  private CallConfirmDialog target;

  private View layoutVoiceView;

  private View cancelView;

  @UiThread
  public CallConfirmDialog_ViewBinding(CallConfirmDialog target, View source) {
    this.target = target;

    // One View variable is reused for each clickable view, while layoutVoiceView and cancelView
    // keep the references so unbind can detach their listeners.
    View view;
    target.tv_diamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tv_diamond'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_voice, "method 'onClick'");
    layoutVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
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
    CallConfirmDialog target = this.target;
    // Clearing target first makes a second unbind call throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_diamond = null;
    target.tv_title = null;
    target.tv_tip = null;

    layoutVoiceView.setOnClickListener(null);
    layoutVoiceView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
