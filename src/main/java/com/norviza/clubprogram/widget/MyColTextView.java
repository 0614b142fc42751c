package com.norviza.clubprogram.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import goodnight.not.club.R;

/**
 * Thin wrapper over ExpandableTextView that exposes the inherited field a and narrows which views
 * may trigger the superclass click handling.
 */
public class MyColTextView extends ExpandableTextView {
    public MyColTextView(Context context) {
        super(context);
    }

    public MyColTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTv() {
        return mTv;
    }

    @Override
    public void onClick(View view) {
        // Only clicks from the expand_collapse view reach the superclass; clicks from any other
        // view are dropped.
        if (view.getId() == R.id.expand_collapse) {
            super.onClick(view);
        }
    }

    /**
     * Makes links inside the text clickable.
     */
    public void enableLinkMovement() {
        // Applies to whatever mTv currently holds, so call it after the view is inflated.
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
