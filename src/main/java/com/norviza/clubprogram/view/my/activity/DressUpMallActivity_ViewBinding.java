/*
 * Binds the store activity's ten view fields from the inflated layout, looking each up by id and
 * casting it to the field's type, and sets them back to null on unbind. A missing view or one of
 * another class makes the lookup throw, so the layout ids and field types must change together.
 * After unbind the activity's view fields are null, so code that still reads them afterwards would
 * fail.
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

public class DressUpMallActivity_ViewBinding implements Unbinder {
  private DressUpMallActivity target;

  @UiThread
  public DressUpMallActivity_ViewBinding(DressUpMallActivity target, View source) {
    this.target = target;

    // Each description string is what the exception reports for that field if its lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.tvGoAndGet = Utils.findRequiredViewAsType(source, R.id.tv_go_and_get, "field 'tvGoAndGet'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.previewAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'previewAvatarView'", AvatarFrameView.class);
    target.avatarDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_avatar_detail, "field 'avatarDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DressUpMallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw IllegalStateException at the
    // check above instead of running again.
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.tvPrice = null;
    target.tvDesc = null;
    target.tvSend = null;
    target.tvGoAndGet = null;
    target.tvRight = null;
    target.bottomLayout = null;
    target.previewAvatarView = null;
    target.avatarDetailTv = null;
  }
}
