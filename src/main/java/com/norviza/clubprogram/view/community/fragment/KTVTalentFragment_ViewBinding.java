/*
 * Binds the three views KTVTalentFragment reads and clears them again, in ButterKnife's Unbinder
 * form.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class KTVTalentFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private KTVTalentFragment target;

    @UiThread
    public KTVTalentFragment_ViewBinding(KTVTalentFragment target, View view) {
        this.target = target;
        // Each lookup requires a view with this id and type; the quoted field name goes into the
        // error raised when the view is missing.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'",
                RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'swipeLayout'",
                SwipeRefreshLayout.class);
        target.noDataLayout = Utils.findRequiredViewAsType(view, R.id.layoutNoData, "field 'noDataLayout'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KTVTalentFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After unbind the fragment's recyclerView, swipeLayout and noDataLayout are null, so
        // scrollToTop then does nothing.
        this.target = null;
        target.recyclerView = null;
        target.swipeLayout = null;
        target.noDataLayout = null;
    }
}
