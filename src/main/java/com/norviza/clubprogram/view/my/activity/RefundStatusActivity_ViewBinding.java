/*
 * Fills the six view fields of RefundStatusActivity from a root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which fails if a view is missing or of
 * another type. unbind nulls the same fields and drops the target, so a binding can be released
 * only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.RoundRectLayout;

import goodnight.not.club.R;

public class RefundStatusActivity_ViewBinding implements Unbinder {
  private RefundStatusActivity target;

  @UiThread
  public RefundStatusActivity_ViewBinding(RefundStatusActivity target, View source) {
    this.target = target;

    // The quoted field name in each call is what a failed lookup reports, so it should match the
    // field it fills.
    target.imgRefundStatus = Utils.findRequiredViewAsType(source, R.id.img_refund_status, "field 'imgRefundStatus'", ImageView.class);
    target.tvReRefund = Utils.findRequiredViewAsType(source, R.id.tv_re_refund, "field 'tvReRefund'", TextView.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundStatus'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refuseRecordView = Utils.findRequiredViewAsType(source, R.id.view_refuse_record, "field 'refuseRecordView'", RoundRectLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundStatusActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRefundStatus = null;
    target.tvReRefund = null;
    target.tvRefundReason = null;
    target.tvRefundStatus = null;
    target.recycleView = null;
    target.refuseRecordView = null;
  }
}
