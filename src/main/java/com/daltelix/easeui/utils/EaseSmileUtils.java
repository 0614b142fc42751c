/*
 * One pass-through helper: it returns a new Spannable with the same characters and no spans added.
 */
package com.daltelix.easeui.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns message text into the spannable shown in a text bubble. The app defines no emoji
 * images, so the text is kept as it is.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
