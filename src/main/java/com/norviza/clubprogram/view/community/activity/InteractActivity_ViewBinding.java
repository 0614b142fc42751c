/*
 * Binds InteractActivity's list view from the inflated layout and clears it on unbind. The lookup
 * requires R.id.recycleView to exist as a RecyclerView, and unbind throws if called twice.
 */
package com.norviza.clubprogram.view.community.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class InteractActivity_ViewBinding implements Unbinder {
  private InteractActivity target;

  @UiThread
  public InteractActivity_ViewBinding(InteractActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractActivity target = this.target;
    // The target is nulled before the field is cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
