/*
 * Connects a MyDressUpActivity to its layout. The constructor finds eight views by id in the given
 * root, checks each against its field's type and assigns it, so the activity can use them once
 * this has run. unbind nulls the same fields and its own activity reference.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

public class MyDressUpActivity_ViewBinding implements Unbinder {
  private MyDressUpActivity activity;

  @UiThread
  public MyDressUpActivity_ViewBinding(MyDressUpActivity activity, View source) {
    this.activity = activity;
    // A missing id or a view of another type makes the lookup fail with an error quoting the field
    // text, so the layout and these fields must stay in step.
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    activity.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    activity.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    activity.tvGoAndGet = Utils.findRequiredViewAsType(source, R.id.tv_go_and_get, "field 'tvGoAndGet'", TextView.class);
    activity.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'bottomLayout'", LinearLayout.class);
    activity.previewAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'previewAvatarView'", AvatarFrameView.class);
    activity.avatarDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_avatar_detail, "field 'avatarDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDressUpActivity activity = this.activity;
    // Unbinding works only once: a second call finds the reference already cleared and throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.recyclerView = null;
    activity.swipeLayout = null;
    activity.tvPrice = null;
    activity.tvDesc = null;
    activity.tvGoAndGet = null;
    activity.bottomLayout = null;
    activity.previewAvatarView = null;
    activity.avatarDetailTv = null;
  }
}
