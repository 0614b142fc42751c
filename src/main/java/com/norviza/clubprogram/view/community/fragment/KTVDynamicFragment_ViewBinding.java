/*
 * Binds KTVDynamicFragment's list, refresh layout and empty view by id in the source view; each
 * view is required and must match the field's type. unbind clears those fields.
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

public class KTVDynamicFragment_ViewBinding implements Unbinder {
    private KTVDynamicFragment target;

    @UiThread
    public KTVDynamicFragment_ViewBinding(KTVDynamicFragment target, View source) {
        // target is kept so that unbind can clear the same fields.
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'noDataLayout'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        KTVDynamicFragment target = this.target;
        // unbind works only once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeLayout = null;
        target.noDataLayout = null;

    }
}
