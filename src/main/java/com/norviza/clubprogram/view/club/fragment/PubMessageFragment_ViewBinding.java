/*
 * Binds PubMessageFragment's conversation list, swipe layout and empty-state layout by resource
 * id, and sends clicks on the root view to the fragment's onViewClicked. unbind() clears the three
 * fields, removes the click listener and can run only once.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.easemob.widget.EaseConversationList;

import goodnight.not.club.R;

public class PubMessageFragment_ViewBinding implements Unbinder {

    private PubMessageFragment target;
    /**
     * The root view is kept so unbind() can remove the click listener it was given.
     */
    private View sourceView;

    @UiThread
    public PubMessageFragment_ViewBinding(final PubMessageFragment target, View source) {
        this.target = target;

        target.pubConversationListView = Utils.findRequiredViewAsType(source, R.id.pub_list, "field 'pubConversationListView'", EaseConversationList.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);

        sourceView = source;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap on the root
        // reaches onViewClicked once.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PubMessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pubConversationListView = null;
        target.swipeLayout = null;
        target.layoutNoData = null;

        // Removing the listener stops it from calling into the fragment after unbinding, since it
        // holds a reference to target.
        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
