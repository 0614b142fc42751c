/*
 * Binds the four view fields of CommunityListFragment to views found by id under the given root,
 * and clears them on unbind.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

import goodnight.not.club.R;

public class CommunityListFragment_ViewBinding implements Unbinder {
    private CommunityListFragment target;

    @UiThread
    public CommunityListFragment_ViewBinding(CommunityListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view with this id is missing or has the wrong type,
        // using the quoted field name in its message.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommunityListFragment target = this.target;
        // A second unbind throws, because the line after this clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
        target.refreshLayout = null;
        target.banner = null;
        target.appBarLayout = null;
    }
}
