/*
 * A LinearLayout subclass with no behaviour of its own. Both shorter constructors pass down to the
 * three-argument one, using null attributes and a zero default style.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 搭讪记录item
 */

public class AccostRecordItemView extends LinearLayout {

    public AccostRecordItemView(Context context) {
        this(context, null);
    }

    public AccostRecordItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostRecordItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
