/*
 * Smoothly scrolls a list to a position and lines the target's top up with the list's top edge.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that stops with the target item at the top of the list.
 */
public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // SNAP_TO_START applies whichever direction the scroll comes from.
        return SNAP_TO_START;
    }
}
