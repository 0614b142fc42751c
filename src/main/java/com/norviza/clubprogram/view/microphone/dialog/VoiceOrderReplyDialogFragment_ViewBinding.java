/*
 * Connects the fragment's view fields to views in its inflated layout and forwards taps on nine of
 * those views to the fragment, then undoes all of it in unbind. The constructor looks up each view
 * by id under the source view, assigns typed views to the fragment's fields and, for each
 * clickable view, keeps a private reference so unbind can remove its listener later. Every
 * listener calls the same onViewClicked, so that method has to tell the sources apart by view id.
 * Bound fields are usable only after the constructor returns, and unbind may run once.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import goodnight.not.club.R;

public class VoiceOrderReplyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as its guard against a second
   * call.
   */
  private VoiceOrderReplyDialogFragment target;

  /**
   * These private View fields exist only so unbind can detach each click listener; cancelView and
   * closeVoiceBottomView have no fragment field, so these are their only references.
   */
  private View layoutVoiceView;

  private View replyView;

  private View closeVoiceView;

  private View startRecordView;

  private View centerIconView;

  private View cancelRecordView;

  private View cancelView;

  private View sendVoiceView;

  private View closeVoiceBottomView;

  /**
   * Each findRequired call throws if the id is absent from source, and castView throws if the view
   * has another type; the quoted description names the field or method in that error, so a layout
   * change fails here rather than later.
   */
  @UiThread
  public VoiceOrderReplyDialogFragment_ViewBinding(VoiceOrderReplyDialogFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped first so the same object can be cast
    // into the field, stored for unbind and given a listener.
    View view;
    target.layoutVoiceAll = Utils.findRequiredViewAsType(source, R.id.layout_voice_all, "field 'layoutVoiceAll'", RelativeLayout.class);
    target.tvOrderContent = Utils.findRequiredViewAsType(source, R.id.tv_order_content, "field 'tvOrderContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_voice, "field 'layoutVoiceItem' and method 'onViewClicked'");
    target.layoutVoiceItem = Utils.castView(view, R.id.layout_voice, "field 'layoutVoiceItem'", FrameLayout.class);
    layoutVoiceView = view;
    // The debouncing listener filters rapid repeat taps before handing the view to the fragment's
    // shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // The voice animation field is typed as LottieAnimationView, so the layout must use that view
    // class for this id.
    target.ivVoiceContent = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoiceContent'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReplay' and method 'onViewClicked'");
    target.tvReplay = Utils.castView(view, R.id.tv_reply, "field 'tvReplay'", TextView.class);
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgVoiceControl = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'imgVoiceControl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_voice, "field 'imgCloseVoiceItem' and method 'onViewClicked'");
    target.imgCloseVoiceItem = Utils.castView(view, R.id.iv_close_voice, "field 'imgCloseVoiceItem'", ImageView.class);
    closeVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_voice_content, "field 'tvVoiceContent'", TextView.class);
    target.tvVoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_voice_title, "field 'tvVoiceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_start_record, "field 'viewStartRecord' and method 'onViewClicked'");
    target.viewStartRecord = Utils.castView(view, R.id.view_start_record, "field 'viewStartRecord'", LinearLayout.class);
    startRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewVoiceHome = Utils.findRequiredViewAsType(source, R.id.view_voice_home, "field 'viewVoiceHome'", FrameLayout.class);
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    centerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
    target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
    cancelRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
    target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
    sendVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivVoiceBottom = Utils.findRequiredViewAsType(source, R.id.iv_voice_bottom, "field 'ivVoiceBottom'", ImageView.class);
    // Only a click is bound here, with no fragment field, so the fragment can reach this view
    // solely through the v passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the cancel view, this one is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_close_voice_bottom, "method 'onViewClicked'");
    closeVoiceBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Callers that override unbind must call this one because of CallSuper; calling it twice throws
   * IllegalStateException since target is cleared first.
   */
  @Override
  @CallSuper
  public void unbind() {
    VoiceOrderReplyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the old view hierarchy be collected while the fragment
    // itself lives on.
    target.layoutVoiceAll = null;
    target.tvOrderContent = null;
    target.tvTitle = null;
    target.layoutVoiceItem = null;
    target.tvDuration = null;
    target.ivVoiceContent = null;
    target.tvReplay = null;
    target.imgVoiceControl = null;
    target.imgCloseVoiceItem = null;
    target.tvVoiceContent = null;
    target.tvVoiceTitle = null;
    target.viewStartRecord = null;
    target.viewVoiceHome = null;
    target.tvVoiceDuration = null;
    target.ivCenterIcon = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.ivVoiceBottom = null;

    // The listeners are anonymous classes holding this binding, so each is removed before its
    // stored view reference is dropped.
    layoutVoiceView.setOnClickListener(null);
    layoutVoiceView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    closeVoiceView.setOnClickListener(null);
    closeVoiceView = null;
    startRecordView.setOnClickListener(null);
    startRecordView = null;
    centerIconView.setOnClickListener(null);
    centerIconView = null;
    cancelRecordView.setOnClickListener(null);
    cancelRecordView = null;
    sendVoiceView.setOnClickListener(null);
    sendVoiceView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    closeVoiceBottomView.setOnClickListener(null);
    closeVoiceBottomView = null;
  }
}
