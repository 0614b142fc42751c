/*
 * Binds the dialog's content text view to its field and sends clicks on the cancel and confirm
 * buttons to onViewClicked, which tells them apart by view id. unbind clears the field, detaches
 * both listeners and can run only once.
 */
package com.norviza.clubprogram.view.login.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class PersonalDialogFragment_ViewBinding implements Unbinder {
    private PersonalDialogFragment target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public PersonalDialogFragment_ViewBinding(final PersonalDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if the id is missing or the view is not a TextView.
        target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
        // The buttons have no fields in the fragment; they are kept only here so unbind can detach
        // their listeners.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalDialogFragment target = this.target;
        // A second unbind, for example from a repeated onDestroyView, throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDialogContent = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
