/*
 * Assigns MainInfoFragment's text field from the source view by id and clears it in unbind. The id
 * is resolved through butterknife.R, the same R the fragment imports. unbind clears the target
 * first, so a repeated call throws IllegalStateException.
 */
package com.norviza.clubprogram.view.main.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainInfoFragment_ViewBinding implements Unbinder {
  private MainInfoFragment target;

  @UiThread
  public MainInfoFragment_ViewBinding(MainInfoFragment target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
