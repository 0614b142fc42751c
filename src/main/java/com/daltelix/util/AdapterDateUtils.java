/*
 * One static time comparison used to group chat messages.
 */
package com.daltelix.util;

/**
 * Time helpers of the chat list.
 */
public class AdapterDateUtils {

    // Messages less than this apart share one time stamp in the chat list.
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    public static boolean isCloseEnough(long time1, long time2) {
        // Example: times 29.999 s apart are close, but exactly 30 s apart are not, because the
        // test is strict.
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }
}
