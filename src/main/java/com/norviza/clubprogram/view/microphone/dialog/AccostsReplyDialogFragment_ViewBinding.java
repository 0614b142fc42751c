/*
 * Connects the accost reply dialog's layout to the fields of AccostsReplyDialogFragment with
 * ButterKnife, and sends the clicks of six views to that fragment's single onViewClicked handler.
 * The constructor looks up each required view in the source tree, assigns it to the matching
 * target field, and keeps the clickable views so it can detach their listeners later. Every
 * listener calls the same method, so onViewClicked has to tell the views apart by the view it
 * receives. The constructor and unbind must stay in step: whatever one sets, the other clears.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class AccostsReplyDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, and that is how a second unbind call is
   * detected.
   */
  private AccostsReplyDialogFragment target;

  /**
   * The clickable views are held here only so unbind can remove their listeners. img_cancel and
   * img_pic have no field on the target, so these references are the only handle on them.
   */
  private View layoutVoiceView;

  private View tvReplyView;

  private View imgCloseVoiceView;

  private View tvAccostTextContentView;

  private View imgCancelView;

  private View imgPicView;

  /**
   * Must run on the main thread. findRequiredView throws if the id is absent from source, and
   * castView throws if the view has a different type. A layout edit that removes or retypes any of
   * these ids therefore fails at bind time, and the quoted descriptions only feed those error
   * messages.
   */
  @UiThread
  public AccostsReplyDialogFragment_ViewBinding(final AccostsReplyDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_voice, "field 'layoutVoiceItem' and method 'onViewClicked'");
    target.layoutVoiceItem = Utils.castView(view, R.id.layout_voice, "field 'layoutVoiceItem'", FrameLayout.class);
    layoutVoiceView = view;
    // The anonymous listener captures target, which is why unbind has to detach it. The debouncing
    // base class drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.ivVoiceContent = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoiceContent'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReplay' and method 'onViewClicked'");
    target.tvReplay = Utils.castView(view, R.id.tv_reply, "field 'tvReplay'", TextView.class);
    tvReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgVoiceControl = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'imgVoiceControl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_voice, "field 'imgCloseVoiceItem' and method 'onViewClicked'");
    target.imgCloseVoiceItem = Utils.castView(view, R.id.iv_close_voice, "field 'imgCloseVoiceItem'", ImageView.class);
    imgCloseVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'imgAvatar'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_accost_text_content, "field 'tvAccostTextContent' and method 'onViewClicked'");
    target.tvAccostTextContent = Utils.castView(view, R.id.tv_accost_text_content, "field 'tvAccostTextContent'", TextView.class);
    tvAccostTextContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.picTipTv = Utils.findRequiredViewAsType(source, R.id.tv_pic_tip, "field 'picTipTv'", TextView.class);
    // Bound only for its click handler. It sets no field on the target.
    view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onViewClicked'");
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pic, "method 'onViewClicked'");
    imgPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every view field on the target and detaches all six listeners, so the fragment and its
   * views stop referring to each other through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccostsReplyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    target.layoutVoiceItem = null;
    target.tvDuration = null;
    target.ivVoiceContent = null;
    target.tvReplay = null;
    target.imgVoiceControl = null;
    target.imgCloseVoiceItem = null;
    target.tvLocation = null;
    target.imgVip = null;
    target.tvNickName = null;
    target.imgAvatar = null;
    target.tvAccostTextContent = null;
    target.recycleView = null;
    target.picTipTv = null;

    // All six view references are non-null once the constructor has finished. Removing each
    // listener releases the target it captured.
    layoutVoiceView.setOnClickListener(null);
    layoutVoiceView = null;
    tvReplyView.setOnClickListener(null);
    tvReplyView = null;
    imgCloseVoiceView.setOnClickListener(null);
    imgCloseVoiceView = null;
    tvAccostTextContentView.setOnClickListener(null);
    tvAccostTextContentView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    imgPicView.setOnClickListener(null);
    imgPicView = null;
  }
}
