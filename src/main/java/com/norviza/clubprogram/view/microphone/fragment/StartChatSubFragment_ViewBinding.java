/*
 * Connects StartChatSubFragment's list, swipe layout and tip fields to views in its inflated
 * layout, failing if an id is missing or has the wrong type. unbind nulls them again and throws if
 * called a second time.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class StartChatSubFragment_ViewBinding implements Unbinder {
  private StartChatSubFragment target;

  @UiThread
  public StartChatSubFragment_ViewBinding(StartChatSubFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartChatSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared fields let later code see that the fragment's views are gone.
    target.recyclerView = null;
    target.swipeLayout = null;
    target.tvTip = null;
  }
}
