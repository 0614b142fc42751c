/*
 * Fills SingerStatusActivity's four view fields from the inflated layout and clears them on
 * unbind. No click listeners are bound here, so unbind only nulls fields; the tvReRefund listener
 * is set by the activity itself.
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

public class SingerStatusActivity_ViewBinding implements Unbinder {
    private SingerStatusActivity target;

    @UiThread
    public SingerStatusActivity_ViewBinding(SingerStatusActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the requested class,
        // naming the field in the message.
        target.imgRefundStatus = Utils.findRequiredViewAsType(source, R.id.img_refund_status, "field 'imgRefundStatus'", ImageView.class);
        target.tvReRefund = Utils.findRequiredViewAsType(source, R.id.tv_re_refund, "field 'tvReRefund'", TextView.class);
        target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
        target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingerStatusActivity target = this.target;
        // The target is cleared before the fields, so a second unbind hits this check and throws
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgRefundStatus = null;
        target.tvReRefund = null;
        target.tvRefundReason = null;
        target.tvRefundStatus=null;
    }
}
