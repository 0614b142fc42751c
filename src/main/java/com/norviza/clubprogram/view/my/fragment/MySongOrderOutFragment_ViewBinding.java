/*
 * Binds the fragment's refresh layout and list fields to the views with ids swipeLayout and
 * recycleView, and nulls them on unbind. findRequiredViewAsType fails on a missing view or a wrong
 * view type. A second unbind is rejected.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class MySongOrderOutFragment_ViewBinding implements Unbinder {
    private MySongOrderOutFragment fragment;

    @UiThread
    public MySongOrderOutFragment_ViewBinding(MySongOrderOutFragment fragment, View source) {
        this.fragment = fragment;
        fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        fragment.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySongOrderOutFragment fragment = this.fragment;
        // Throws on a repeated unbind, because the fragment reference was cleared the first time.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.swipeRefreshLayout = null;
        fragment.recycleView = null;
    }
}
