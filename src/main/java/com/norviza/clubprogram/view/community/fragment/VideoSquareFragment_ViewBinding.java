/*
 * Binds the three views VideoSquareFragment reads and clears them again, in ButterKnife's Unbinder
 * form.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class VideoSquareFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private VideoSquareFragment target;

    @UiThread
    public VideoSquareFragment_ViewBinding(VideoSquareFragment target, View view) {
        this.target = target;
        target.swipeLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'swipeLayout'",
                SwipeRefreshLayout.class);
        target.noDataLayout = Utils.findRequiredViewAsType(view, R.id.layoutNoData, "field 'noDataLayout'",
                LinearLayout.class);
        // Each lookup requires a view with this id and type; the quoted field name goes into the
        // error raised when the view is missing.
        target.viewPager2 = Utils.findRequiredViewAsType(view, R.id.view_pager2, "field 'viewPager2'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSquareFragment target = this.target;
        if (target == null) {
            // A second unbind throws instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After unbind the fragment's swipeLayout, noDataLayout and viewPager2 are null.
        target.swipeLayout = null;
        target.noDataLayout = null;
        target.viewPager2 = null;
    }
}
