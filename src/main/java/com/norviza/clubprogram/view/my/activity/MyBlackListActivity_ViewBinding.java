/*
 * Connects a MyBlackListActivity to its layout. The constructor looks up the refresh container and
 * the list by id in the given root and assigns them to the activity, failing with the quoted field
 * text if a view is absent or of another type. unbind nulls both fields and the activity
 * reference, and throws if called a second time.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class MyBlackListActivity_ViewBinding implements Unbinder {
  private MyBlackListActivity activity;

  @UiThread
  public MyBlackListActivity_ViewBinding(MyBlackListActivity activity, View source) {
    this.activity = activity;
    activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    activity.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBlackListActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.swipeRefreshLayout = null;
    activity.recycleView = null;
  }
}
