/*
 * Connects ApplyVideoGirlActivity's layout to its two text fields and routes clicks on the confirm
 * text and the record area to its onViewClicked, then undoes both in unbind. A missing or retyped
 * id fails at bind time with the quoted description.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class ApplyVideoGirlActivity_ViewBinding implements Unbinder {
    private ApplyVideoGirlActivity target;

    private View viewConfirm;

    private View viewGoRecord;

    @UiThread
    public ApplyVideoGirlActivity_ViewBinding(final ApplyVideoGirlActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = Utils.castView(view, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recordStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_record_status, "field 'recordStatusTv'", TextView.class);
        // The record area has a handler but no activity field, so this private reference is what
        // unbind uses to clear its listener.
        view = Utils.findRequiredView(source, R.id.layout_go_record, "method 'onViewClicked'");
        viewGoRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws because target is already null. Fields are cleared before the listeners
     * are detached, and both clickable views must have been bound by the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        ApplyVideoGirlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirmTv = null;
        target.recordStatusTv = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewGoRecord.setOnClickListener(null);
        viewGoRecord = null;
    }
}
