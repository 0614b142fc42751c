/*
 * Finds the eight views VoiceMeetFragment uses in its inflated layout, assigns them to the
 * fragment's fields, and clears them on unbind. Each lookup passes the view id, a field
 * description for the error message, and the expected class. As a result, a missing or mistyped
 * view fails when binding instead of later in initViews.
 */
package com.norviza.clubprogram.view.community.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class VoiceMeetFragment_ViewBinding implements Unbinder {
  private VoiceMeetFragment target;

  @UiThread
  public VoiceMeetFragment_ViewBinding(VoiceMeetFragment target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
    target.callTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'callTitleTv'", TextView.class);
    target.callLineTv = Utils.findRequiredViewAsType(source, R.id.line_call, "field 'callLineTv'", TextView.class);
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'videoTitleTv'", TextView.class);
    target.videoLineTv = Utils.findRequiredViewAsType(source, R.id.line_video, "field 'videoLineTv'", TextView.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.layout_call, "field 'callLayout'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMeetFragment target = this.target;
    // The stored target is nulled before any field is cleared, so a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment keeps no views from the destroyed layout.
    target.layoutTitle = null;
    target.viewpager = null;
    target.callTitleTv = null;
    target.callLineTv = null;
    target.videoTitleTv = null;
    target.videoLineTv = null;
    target.callLayout = null;
    target.videoLayout = null;
  }
}
