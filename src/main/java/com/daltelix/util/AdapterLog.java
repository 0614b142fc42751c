/*
 * Thin static pass-through to android.util.Log at the debug, info and error levels, keeping log
 * calls in one place.
 */
package com.daltelix.util;

import android.util.Log;

/**
 * Logger of the IM adapter and the call screens.
 */
public class AdapterLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
