/*
 * Connects the dialog's fields to views in its inflated layout and sends clicks on the two buttons
 * to onViewClicked. The constructor looks up each view by id and fails with the quoted field
 * description if a view is missing or has the wrong type. It keeps the two clickable views so
 * unbind can detach their listeners. unbind nulls every field it set and works once; a second call
 * throws IllegalStateException.
 */
package com.norviza.clubprogram.view.home.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

/**
 * 身份认证对话框的视图绑定
 */
public class AuthenticationDialogFragment_ViewBinding implements Unbinder {
  private AuthenticationDialogFragment target;

  /**
   * Held only so unbind can remove the listener; the target's own field is nulled separately.
   */
  private View buttonFirstView;

  private View buttonSecondView;

  @UiThread
  public AuthenticationDialogFragment_ViewBinding(final AuthenticationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_button_first, "field 'tvButtonFirst' and method 'onViewClicked'");
    target.tvButtonFirst = Utils.castView(view, R.id.tv_button_first, "field 'tvButtonFirst'", TextView.class);
    buttonFirstView = view;
    // The debouncing listener drops a repeat click until the previous one has been handled, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button_second, "field 'tvButtonSecond' and method 'onViewClicked'");
    target.tvButtonSecond = Utils.castView(view, R.id.tv_button_second, "field 'tvButtonSecond'", TextView.class);
    buttonSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPhotoDesc = Utils.findRequiredViewAsType(source, R.id.tv_photo_desc, "field 'tvPhotoDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind call hit the guard above instead of
    // nulling the fields twice.
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogContent = null;
    target.tvButtonFirst = null;
    target.tvButtonSecond = null;
    target.tvPhotoDesc = null;

    buttonFirstView.setOnClickListener(null);
    buttonFirstView = null;
    buttonSecondView.setOnClickListener(null);
    buttonSecondView = null;
  }
}
