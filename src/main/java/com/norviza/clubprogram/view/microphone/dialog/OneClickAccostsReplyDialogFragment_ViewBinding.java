/*
 * Connects the one-click accost reply layout to the fields of OneClickAccostsReplyDialogFragment
 * with ButterKnife, and sends six views' clicks to its single onViewClicked method. It mirrors the
 * ordinary reply binding, with one difference: in place of the sender's location, VIP mark,
 * nickname and avatar fields, it binds two LinearLayout rows named avatarLine1 and avatarLine2.
 * The constructor fills the target's fields and keeps the clickable views. unbind reverses both,
 * and it may be called only once.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import goodnight.not.club.R;

public class OneClickAccostsReplyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment. unbind sets it to null, so a repeated unbind is detected.
   */
  private OneClickAccostsReplyDialogFragment target;

  /**
   * Kept only for unbind. Two of these views, img_cancel and img_pic, exist on the target solely
   * as click sources, with no field.
   */
  private View layoutVoiceView;

  private View tvReplyView;

  private View imgCloseVoiceView;

  private View tvAccostTextContentView;

  private View imgCancelView;

  private View imgPicView;

  /**
   * Main thread only. Each lookup throws if the layout lacks the id or the view has another type,
   * so every id used here must exist in the inflated layout with the expected class.
   */
  @UiThread
  public OneClickAccostsReplyDialogFragment_ViewBinding(
      final OneClickAccostsReplyDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_voice, "field 'layoutVoiceItem' and method 'onViewClicked'");
    target.layoutVoiceItem = Utils.castView(view, R.id.layout_voice, "field 'layoutVoiceItem'", FrameLayout.class);
    layoutVoiceView = view;
    // The listener holds a reference to target until unbind removes it. All six listeners call the
    // same handler, which must branch on the view it receives.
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
    // The two avatar rows are plain LinearLayouts with no click handling here.
    target.avatarLine1 = Utils.findRequiredViewAsType(source, R.id.avatar_line1, "field 'avatarLine1'", LinearLayout.class);
    target.avatarLine2 = Utils.findRequiredViewAsType(source, R.id.avatar_line2, "field 'avatarLine2'", LinearLayout.class);
    // Only a click source, with no field assigned on the target.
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
   * Clears eleven target fields and detaches six listeners. It must be called at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    OneClickAccostsReplyDialogFragment target = this.target;
    // A second call fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutVoiceItem = null;
    target.tvDuration = null;
    target.ivVoiceContent = null;
    target.tvReplay = null;
    target.imgVoiceControl = null;
    target.imgCloseVoiceItem = null;
    target.tvAccostTextContent = null;
    target.recycleView = null;
    target.picTipTv = null;
    target.avatarLine1 = null;
    target.avatarLine2 = null;

    // These references are always set by a completed constructor. Clearing the listeners drops the
    // captured target so it is not kept alive by its views.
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
