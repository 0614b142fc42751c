/*
 * Looks up the three views of AccostSettingTextFragment in the given root view, assigns them to
 * its annotated fields, and unbind sets them back to null.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class AccostSettingTextFragment_ViewBinding implements Unbinder {
  private AccostSettingTextFragment target;

  @UiThread
  public AccostSettingTextFragment_ViewBinding(AccostSettingTextFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name is used in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.addAccost = Utils.findRequiredViewAsType(source, R.id.tv_add_accost, "field 'addAccost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccostSettingTextFragment target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references keeps the fragment from holding the old view tree after unbinding.
    target.swipeRefreshLayout = null;
    target.recycleView = null;
    target.addAccost = null;
  }
}
