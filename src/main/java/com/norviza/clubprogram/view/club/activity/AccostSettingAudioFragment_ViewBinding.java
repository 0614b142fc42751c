/*
 * Looks up the fragment's refresh layout, list and add button by id under the inflated root,
 * assigns them to its fields, and nulls them on unbind. Each lookup throws if the view is missing
 * or has another type.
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

public class AccostSettingAudioFragment_ViewBinding implements Unbinder {
  private AccostSettingAudioFragment target;

  @UiThread
  public AccostSettingAudioFragment_ViewBinding(AccostSettingAudioFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.addAccost = Utils.findRequiredViewAsType(source, R.id.tv_add_accost, "field 'addAccost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccostSettingAudioFragment target = this.target;
    // Because the first call clears target, a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recycleView = null;
    target.addAccost = null;
  }
}
