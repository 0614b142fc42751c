/*
 * Thin static wrappers over Log.d, so every message is logged at debug level.
 */
package logging;

import android.util.Log;

/**
 * Debug log of the app, written to logcat.
 */
public class Logger {

    private static final String TAG = "club";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", so Log.d always gets text.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Does exactly the same as log(tag, msg).
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
