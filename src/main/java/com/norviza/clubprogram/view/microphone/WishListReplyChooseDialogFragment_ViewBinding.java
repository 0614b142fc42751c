/*
 * Connects WishListReplyChooseDialogFragment's views to its field and click handler, and undoes
 * those links in unbind. The constructor requires recycler_view, view_root and tv_cancel to exist
 * in the source view. It sends clicks on both clickable views to onViewClicked through debouncing
 * listeners. unbind clears the field, removes both listeners and drops the target.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class WishListReplyChooseDialogFragment_ViewBinding implements Unbinder {
    private WishListReplyChooseDialogFragment target;
    /**
     * These keep the clicked views so that unbind can detach their listeners.
     */
    private View view2131297475;
    private View view2131297951;

    @UiThread
    public WishListReplyChooseDialogFragment_ViewBinding(final WishListReplyChooseDialogFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.view_root, "method 'onViewClicked'");
        view2131297951 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view2131297475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WishListReplyChooseDialogFragment target = this.target;
        // target is cleared before anything else, so a second unbind call throws instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        this.view2131297951.setOnClickListener(null);
        this.view2131297951 = null;
        this.view2131297475.setOnClickListener(null);
        this.view2131297475 = null;
    }
}
