/*
 * ButterKnife binding for VideoActivity. The constructor fills twelve view fields and wires the
 * five clickable layouts (like, hot, chat, share, unlock) to onViewClicked. It also keeps its own
 * references to those five views. unbind clears the fields, removes the click listeners and may
 * run only once.
 */
package com.norviza.clubprogram.view.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.DetailControlVideo;

import goodnight.not.club.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still detach the listeners after
   * those fields are nulled.
   */
  private View likeView;
  private View hotView;
  private View chatView;
  private View shareView;
  private View unlockView;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn.
    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", DetailControlVideo.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    // The lookup and the cast are split because the same view is also needed as the holder of the
    // click listener. The error text names both the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
    target.layoutLike = Utils.castView(view, R.id.layout_like, "field 'layoutLike'", FrameLayout.class);
    likeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor parameter captured by the listener. All five listeners call
        // the same method, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_hot, "field 'layoutHot' and method 'onViewClicked'");
    target.layoutHot = Utils.castView(view, R.id.layout_hot, "field 'layoutHot'", FrameLayout.class);
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_chat, "field 'layoutChat' and method 'onViewClicked'");
    target.layoutChat = Utils.castView(view, R.id.layout_chat, "field 'layoutChat'", FrameLayout.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
    target.layoutShare = Utils.castView(view, R.id.layout_share, "field 'layoutShare'", FrameLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_unlock, "field 'layoutUnlock' and method 'onViewClicked'");
    target.layoutUnlock = Utils.castView(view, R.id.layout_unlock, "field 'layoutUnlock'", FrameLayout.class);
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutVideoOperation = Utils.findRequiredViewAsType(source, R.id.layout_video_operation, "field 'layoutVideoOperation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // target is cleared before any other work, so a second call fails here before touching the
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.imageView = null;
    target.tvDesc = null;
    target.tvLike = null;
    target.layoutLike = null;
    target.tvHot = null;
    target.layoutHot = null;
    target.layoutChat = null;
    target.layoutShare = null;
    target.tvUnlock = null;
    target.layoutUnlock = null;
    target.layoutVideoOperation = null;

    // Removing the listeners stops the views from holding the activity through the captured
    // target; each saved view reference is then dropped.
    likeView.setOnClickListener(null);
    likeView = null;
    hotView.setOnClickListener(null);
    hotView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
  }
}
