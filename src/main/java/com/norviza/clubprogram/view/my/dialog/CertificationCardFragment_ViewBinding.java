/*
 * Connects a CertificationCardFragment to its inflated layout: the constructor finds the two
 * required buttons in the source view and routes their clicks, debounced, to the fragment's
 * onViewClicked, keeping each button so that unbind can detach the listeners and drop every
 * reference.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CertificationCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a second unbind call is
   * detected.
   */
  private CertificationCardFragment target;

  private View button1View;

  private View button2View;

  @UiThread
  public CertificationCardFragment_ViewBinding(final CertificationCardFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from the layout, so a layout without button1
    // fails at binding time.
    view = Utils.findRequiredView(source, R.id.button1, "method 'onViewClicked'");
    button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'onViewClicked'");
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
