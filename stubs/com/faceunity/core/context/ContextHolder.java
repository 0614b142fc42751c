package com.faceunity.core.context;

import android.content.Context;

/**
 * Stand-in for FaceUnity's ContextHolder: the application context the SDK was set up with.
 */
public class ContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
