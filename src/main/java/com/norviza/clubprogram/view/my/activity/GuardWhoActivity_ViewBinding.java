/*
 * Butter Knife binding for GuardWhoActivity. The constructor looks up the required RecyclerView by
 * id and stores it in the activity. unbind drops that reference and the target, and it may run
 * only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class GuardWhoActivity_ViewBinding implements Unbinder {
  private GuardWhoActivity target;

  @UiThread
  public GuardWhoActivity_ViewBinding(GuardWhoActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardWhoActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
