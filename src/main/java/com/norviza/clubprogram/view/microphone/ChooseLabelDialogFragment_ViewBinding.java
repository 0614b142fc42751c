/*
 * Connects a ChooseLabelDialogFragment to its layout. It fills the flex layout and content fields
 * and routes the close and confirm clicks to onViewClicked through debouncing listeners. unbind
 * clears those fields and listeners and can run only once.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import goodnight.not.club.R;

public class ChooseLabelDialogFragment_ViewBinding implements Unbinder {
  private ChooseLabelDialogFragment target;

  private View closeView;

  private View confirmView;

  @UiThread
  public ChooseLabelDialogFragment_ViewBinding(final ChooseLabelDialogFragment target, View source) {
    this.target = target;

    View view;
    // A missing view makes these lookups throw with the field name in the message, so a layout
    // without these ids fails when the binding is created.
    target.labelFlexLayout = Utils.findRequiredViewAsType(source, R.id.labelFlexLayout, "field 'labelFlexLayout'", FlexboxLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);

    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Confirm has no field in the fragment, so only its click handler and a reference for
    // unbinding are kept.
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
    ChooseLabelDialogFragment target = this.target;
    // target is cleared first, so a second unbind call fails the null check above and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelFlexLayout = null;
    target.content = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
