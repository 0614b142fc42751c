/*
 * Binds VideoGirlStatusActivity's four view fields to their ids in the inflated layout when
 * constructed, and sets them back to null in unbind. Construction must happen on the UI thread
 * after inflation. A missing id or a wrong view class throws IllegalStateException, and unbind
 * throws if it is called a second time.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class VideoGirlStatusActivity_ViewBinding implements Unbinder {
  private VideoGirlStatusActivity target;

  @UiThread
  public VideoGirlStatusActivity_ViewBinding(VideoGirlStatusActivity target, View source) {
    this.target = target;

    target.imgRefundStatus = Utils.findRequiredViewAsType(source, R.id.img_refund_status, "field 'imgRefundStatus'", ImageView.class);
    target.tvReRefund = Utils.findRequiredViewAsType(source, R.id.tv_re_refund, "field 'tvReRefund'", TextView.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoGirlStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.imgRefundStatus = null;
    target.tvReRefund = null;
    target.tvRefundReason = null;
    target.tvRefundStatus = null;
  }
}
