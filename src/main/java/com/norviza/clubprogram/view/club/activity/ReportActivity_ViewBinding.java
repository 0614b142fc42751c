/*
 * Connects a ReportActivity to the views of its layout. The constructor stores six looked-up views
 * in the activity's fields. It also attaches debouncing listeners to the add-picture button and
 * the submit button, and both listeners forward to the activity's onClick. unbind clears those
 * fields, removes both listeners, and throws IllegalStateException if it is called a second time.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    /**
     * These two views are held only so unbind can remove their click listeners.
     */
    private View imageAddPicView;
    private View submitReportView;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        View view;
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
        target.layoutReportTypeContainer = Utils.findRequiredViewAsType(source, R.id.layout_report_type_container, "field 'layoutReportTypeContainer'", ViewGroup.class);
        target.layoutReportPicContainer = Utils.findRequiredViewAsType(source, R.id.layout_report_pic_container, "field 'layoutReportPicContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.image_add_pic, "field 'imageAddPic' and method 'onClick'");
        target.imageAddPic = view;
        imageAddPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etReportRemark = Utils.findRequiredViewAsType(source, R.id.et_report_remark, "field 'etReportRemark'", EditText.class);
        // The submit button is bound only for its click method and has no activity field, so only
        // this binding keeps a reference to it.
        view = Utils.findRequiredView(source, R.id.tv_submit_report, "method 'onClick'");
        submitReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        // A null target means unbind already ran. The target is nulled before the fields are
        // cleared, so a repeated call is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatar = null;
        target.userName = null;
        target.layoutReportTypeContainer = null;
        target.layoutReportPicContainer = null;
        target.imageAddPic = null;
        target.etReportRemark = null;

        // Detaching the listeners stops the views from referencing the anonymous listeners and,
        // through them, the unbound activity.
        imageAddPicView.setOnClickListener(null);
        imageAddPicView = null;
        submitReportView.setOnClickListener(null);
        submitReportView = null;
    }
}
