/*
 * Binds the fragment's view fields from an inflated source view and routes clicks on the center
 * icon, cancel, send and container views to onViewClicked through ButterKnife's
 * DebouncingOnClickListener. The constructor must run before any bound field is used; unbind
 * clears the fields and detaches each listener, and a second unbind throws.
 */
package com.norviza.clubprogram.view.community.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CommentVoiceDialogFragment_ViewBinding implements Unbinder {
  private CommentVoiceDialogFragment target;

  /**
   * Kept so unbind can detach the click listeners it set; layout_container has no field in the
   * fragment, only this reference.
   */
  private View viewCenterIcon;

  private View viewCancelRecord;

  private View viewSendVoice;

  private View viewLayoutContainer;

  @UiThread
  public CommentVoiceDialogFragment_ViewBinding(final CommentVoiceDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw if the id is absent from the layout, so the
    // bound fields are non-null after construction.
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    viewCenterIcon = view;
    // The debouncing listener drops rapid repeat clicks even before the fragment's own
    // ClickThrottle check on send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
    target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
    viewCancelRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
    target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
    viewSendVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'onViewClicked'");
    viewLayoutContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentVoiceDialogFragment target = this.target;
    // target is nulled here, so a second unbind fails loudly instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVoiceDuration = null;
    target.ivCenterIcon = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.ivVoice = null;

    // Detaching the listeners stops the views from holding a reference back to the fragment.
    viewCenterIcon.setOnClickListener(null);
    viewCenterIcon = null;
    viewCancelRecord.setOnClickListener(null);
    viewCancelRecord = null;
    viewSendVoice.setOnClickListener(null);
    viewSendVoice = null;
    viewLayoutContainer.setOnClickListener(null);
    viewLayoutContainer = null;
  }
}
