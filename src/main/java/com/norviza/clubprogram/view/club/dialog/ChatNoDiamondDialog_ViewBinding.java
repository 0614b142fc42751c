/*
 * Connects ChatNoDiamondDialog to its inflated view for Butterknife. It finds the two
 * RoundedImageView avatars, the VIP ImageView and three TextViews, each required to exist with the
 * expected type, and stores them in the dialog's fields. The confirm and cancel buttons get
 * debouncing listeners that forward taps to the dialog's onClick, which switches on the view id.
 * unbind nulls all six fields, removes both listeners, and can run only once.
 */
package com.norviza.clubprogram.view.club.dialog;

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

public class ChatNoDiamondDialog_ViewBinding implements Unbinder {
  private ChatNoDiamondDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public ChatNoDiamondDialog_ViewBinding(ChatNoDiamondDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an error naming the field from the description string when the
    // id is missing or has another type, so the layout and the field types must match.
    target.ivTargetAvatar = Utils.findRequiredViewAsType(source, R.id.iv_target_avatar, "field 'ivTargetAvatar'", RoundedImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvFirstContent = Utils.findRequiredViewAsType(source, R.id.tv_first_content, "field 'tvFirstContent'", TextView.class);
    target.tvSecondContent = Utils.findRequiredViewAsType(source, R.id.tv_second_content, "field 'tvSecondContent'", TextView.class);
    target.tvThirdContent = Utils.findRequiredViewAsType(source, R.id.tv_third_content, "field 'tvThirdContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNoDiamondDialog target = this.target;
    // Target is nulled before the fields, so a repeated unbind throws rather than touching cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTargetAvatar = null;
    target.ivAvatar = null;
    target.ivVipIcon = null;
    target.tvFirstContent = null;
    target.tvSecondContent = null;
    target.tvThirdContent = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
