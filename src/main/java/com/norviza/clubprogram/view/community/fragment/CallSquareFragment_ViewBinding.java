/*
 * Fills the fragment's grid, refresh and empty-view fields from the inflated layout and clears
 * them again on unbind.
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

/**
 * Keeps the target only between construction and unbind; a second unbind throws.
 */
public class CallSquareFragment_ViewBinding implements Unbinder {
    private CallSquareFragment target;

    @UiThread
    public CallSquareFragment_ViewBinding(CallSquareFragment target, View source) {
        this.target = target;

        // If an id is missing or its view has another type, the lookup fails and its message names
        // the quoted field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout,
                "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.layoutNoData,
                "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallSquareFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later unbind hits the exception above.
        this.target = null;

        target.recyclerView = null;
        target.swipeLayout = null;
        target.noDataLayout = null;
    }
}
