/*
 * A `LinearLayout` with no behaviour of its own. The one- and two-argument constructors chain into
 * the three-argument one, passing null attributes and a default style of 0 where these are not
 * given.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class OneClickAccostRecordItemView extends LinearLayout {

    public OneClickAccostRecordItemView(Context context) {
        this(context, null);
    }

    public OneClickAccostRecordItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneClickAccostRecordItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
