/*
 * Binds the four views of UploadVideoAvatarStatusActivity by id and type into its fields; none
 * gets a listener here, because the resubmit click is set in the activity itself.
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

public class UploadVideoAvatarStatusActivity_ViewBinding implements Unbinder {
    private UploadVideoAvatarStatusActivity target;

    @UiThread
    public UploadVideoAvatarStatusActivity_ViewBinding(UploadVideoAvatarStatusActivity target, View source) {
        this.target = target;

        target.imgRefundStatus = Utils.findRequiredViewAsType(source, R.id.img_refund_status, "field 'imgRefundStatus'", ImageView.class);
        target.tvReRefund = Utils.findRequiredViewAsType(source, R.id.tv_re_refund, "field 'tvReRefund'", TextView.class);
        target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
        target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundStatus'", TextView.class);
    }

    /**
     * Usable once: target is nulled before the fields, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        UploadVideoAvatarStatusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgRefundStatus = null;
        target.tvReRefund = null;
        target.tvRefundReason = null;
        target.tvRefundStatus = null;
    }
}
