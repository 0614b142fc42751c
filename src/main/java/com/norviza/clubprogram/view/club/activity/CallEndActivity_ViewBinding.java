/*
 * Connects CallEndActivity's annotated view fields to its inflated layout. The constructor looks
 * up each view id in the source view and assigns it to the matching field. It fails if a view is
 * missing or has the wrong type. unbind nulls those same fields and drops the target.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class CallEndActivity_ViewBinding implements Unbinder {
  private CallEndActivity target;

  @UiThread
  public CallEndActivity_ViewBinding(CallEndActivity target, View source) {
    this.target = target;

    // The description string only labels the field in the failure message when the lookup fails.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'btnReport'", ImageView.class);
    target.swingCard = Utils.findRequiredViewAsType(source, R.id.swing_card, "field 'swingCard'", RoundedImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvCallingDuration = Utils.findRequiredViewAsType(source, R.id.tv_calling_duration, "field 'tvCallingDuration'", TextView.class);
    target.tvNoMoney = Utils.findRequiredViewAsType(source, R.id.tv_no_money, "field 'tvNoMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallEndActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivBack = null;
    target.btnReport = null;
    target.swingCard = null;
    target.tvNick = null;
    target.tvCallingDuration = null;
    target.tvNoMoney = null;
  }
}
