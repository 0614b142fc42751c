/*
 * Binds EditAvatarActivity's annotated fields and click handler to views in the layout. The
 * constructor finds each view by id, casts it into the activity field, and sends clicks on the
 * change button, avatar and back button to target.onClick through debouncing listeners. unbind
 * clears those fields and listeners and may run only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class EditAvatarActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind can be detected.
   */
  private EditAvatarActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View viewChangeAvatar;

  private View viewAvatar;

  private View viewBack;

  @UiThread
  public EditAvatarActivity_ViewBinding(final EditAvatarActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error ButterKnife raises when the
    // id is not in the layout.
    view = Utils.findRequiredView(source, R.id.tv_change_avatar, "field 'tvChangeAvatar' and method 'onClick'");
    target.tvChangeAvatar = Utils.castView(view, R.id.tv_change_avatar, "field 'tvChangeAvatar'", TextView.class);
    viewChangeAvatar = view;
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'avatarImg' and method 'onClick'");
    target.avatarImg = Utils.castView(view, R.id.img_avatar, "field 'avatarImg'", RoundedImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.changeAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_change_avatar, "field 'changeAvatarImg'", ImageView.class);
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'faceImg'", RoundedImageView.class);
    target.faceTipTv = Utils.findRequiredViewAsType(source, R.id.tv_face_tip, "field 'faceTipTv'", TextView.class);
    target.avatarTipTv = Utils.findRequiredViewAsType(source, R.id.tv_avatar_tip, "field 'avatarTipTv'", TextView.class);
    // The back button has a click handler but no field, so it is only kept in viewBack.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAvatarActivity target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangeAvatar = null;
    target.titleTv = null;
    target.avatarImg = null;
    target.changeAvatarImg = null;
    target.faceImg = null;
    target.faceTipTv = null;
    target.avatarTipTv = null;

    // Detaches the listeners so the saved views no longer call into the activity.
    viewChangeAvatar.setOnClickListener(null);
    viewChangeAvatar = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
