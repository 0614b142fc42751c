/*
 * Connects CommentDialogFragment's view fields to views in the inflated layout and sends clicks on
 * the choose-photo, send and delete-photo views to onViewClicked, which tells them apart by view
 * id. The constructor looks up each required view and fails if one is missing or has the wrong
 * type. It keeps the three clickable views so unbind can detach their listeners. unbind clears
 * both the fields and the listeners and may run only once.
 */
package com.norviza.clubprogram.view.community.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

public class CommentDialogFragment_ViewBinding implements Unbinder {
  private CommentDialogFragment target;

  private View choosePhotoView;

  private View sendView;

  private View deletePhotoView;

  @UiThread
  public CommentDialogFragment_ViewBinding(final CommentDialogFragment target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RoundRectImageView.class);
    target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layout_photo, "field 'layoutPhoto'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_choose_photo, "field 'ivChoosePhoto' and method 'onViewClicked'");
    target.ivChoosePhoto = Utils.castView(view, R.id.iv_choose_photo, "field 'ivChoosePhoto'", ImageView.class);
    choosePhotoView = view;
    // The debouncing listener ignores repeat clicks until the main thread has run again; the send
    // path also checks ClickThrottle itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInputInfo = Utils.findRequiredViewAsType(source, R.id.tv_input_info, "field 'tvInputInfo'", TextView.class);
    // delete_photo has no field in the dialog, so only its view is kept, for removing the listener
    // later.
    view = Utils.findRequiredView(source, R.id.delete_photo, "method 'onViewClicked'");
    deletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialogFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.layoutPhoto = null;
    target.ivChoosePhoto = null;
    target.etContent = null;
    target.layoutInput = null;
    target.tvSend = null;
    target.tvInputInfo = null;

    // The click views are kept only so their listeners can be removed here, which stops them from
    // calling back into the dialog.
    choosePhotoView.setOnClickListener(null);
    choosePhotoView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    deletePhotoView.setOnClickListener(null);
    deletePhotoView = null;
  }
}
