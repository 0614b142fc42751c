/*
 * Finds KTVFragment's six view fields by id in the source view, each required and of the declared
 * type. unbind sets them all back to null so the fragment holds no views after it.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class KTVFragment_ViewBinding implements Unbinder {
    private KTVFragment target;

    @UiThread
    public KTVFragment_ViewBinding(KTVFragment target, View source) {
        // target is kept so that unbind can clear the same fields later.
        this.target = target;

        target.applySingerView = Utils.findRequiredViewAsType(source, R.id.view_apply_singer, "field 'applySingerView'", LinearLayout.class);
        target.singerStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_singer_status, "field 'singerStatusTv'", TextView.class);
        target.ktvTalentTv = Utils.findRequiredViewAsType(source, R.id.tv_ktv_talent, "field 'ktvTalentTv'", TextView.class);
        target.ktvDynamicTv = Utils.findRequiredViewAsType(source, R.id.tv_ktv_dynamic, "field 'ktvDynamicTv'", TextView.class);
        target.maskLayout = Utils.findRequiredViewAsType(source, R.id.view_mask, "field 'maskLayout'", FrameLayout.class);
        target.failedReasonTV = Utils.findRequiredViewAsType(source, R.id.tv_failed_reason, "field 'failedReasonTV'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        KTVFragment target = this.target;
        // unbind works only once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.applySingerView = null;
        target.singerStatusTv = null;
        target.ktvTalentTv = null;
        target.ktvDynamicTv = null;
        target.maskLayout = null;
        target.failedReasonTV = null;

    }
}
