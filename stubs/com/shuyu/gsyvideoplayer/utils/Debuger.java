package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Stand-in for GSYVideoPlayer's Debuger: writes the message to the Android log.
 */
public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    /**
     * This stub always logs, unlike GSYVideoPlayer's Debuger, which logs only after
     * Debuger.enable().
     */
    public static void printfLog(String log) {
        Log.i(TAG, String.valueOf(log));
    }
}
