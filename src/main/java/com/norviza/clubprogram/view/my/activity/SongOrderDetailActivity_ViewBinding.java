/*
 * Makes the SongOrderDetailActivity's views available through its fields and routes taps on the
 * back button, right menu, voice icon and input area to its single onViewClicked handler. The
 * constructor looks up each view in the source and stores it on the target. For every clickable
 * view it also keeps its own reference, so unbind() can later remove that view's listener and drop
 * the reference. unbind() may be called only once per binding.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

/**
 * Binds the views of the SongOrderDetailActivity layout to its fields and sends every bound
 * click to the single onViewClicked handler. unbind() undoes both.
 */
public class SongOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which serves as the marker that the bindings were already cleared.
     */
    private SongOrderDetailActivity target;

    /**
     * Views kept here only so unbind() can remove their click listeners; the target fields may be
     * cleared independently.
     */
    private View viewRlBtnBack;

    private View viewLayoutRightMenu;

    private View viewLayoutInput;

    private View viewIvVoice;

    @UiThread
    public SongOrderDetailActivity_ViewBinding(final SongOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is absent from the layout or has another type, so a
        // layout change fails at bind time rather than later on a null field.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_btn_back, "field 'rlBtnBack' and method 'onViewClicked'");
        target.rlBtnBack = Utils.castView(view, R.id.rl_btn_back, "field 'rlBtnBack'", LinearLayout.class);
        viewRlBtnBack = view;
        // The debouncing listener ignores further clicks that arrive in quick succession, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_right_menu, "field 'layoutRightMenu' and method 'onViewClicked'");
        target.layoutRightMenu = Utils.castView(view, R.id.layout_right_menu, "field 'layoutRightMenu'", LinearLayout.class);
        viewLayoutRightMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
        target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        viewIvVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // layout_input has no field on the activity; only its click is bound, so this view is
        // reachable only through viewLayoutInput.
        view = Utils.findRequiredView(source, R.id.layout_input, "method 'onViewClicked'");
        viewLayoutInput = view;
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
        SongOrderDetailActivity target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
        target.refreshLayout = null;
        target.rlBtnBack = null;
        target.layoutRightMenu = null;
        target.ivVoice = null;

        // Removing the listeners drops the anonymous classes that capture the target, so the views
        // no longer hold on to the activity.
        viewRlBtnBack.setOnClickListener(null);
        viewRlBtnBack = null;
        viewLayoutRightMenu.setOnClickListener(null);
        viewLayoutRightMenu = null;
        viewIvVoice.setOnClickListener(null);
        viewIvVoice = null;
        viewLayoutInput.setOnClickListener(null);
        viewLayoutInput = null;
    }
}
