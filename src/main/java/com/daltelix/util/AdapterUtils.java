/*
 * Task-stack queries built on ActivityManager.getRunningTasks(1), which returns at most the top
 * task.
 */
package com.daltelix.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Questions about the app's task stack.
 */
public class AdapterUtils {

    private static ActivityManager.RunningTaskInfo topTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // A null or empty task list yields null, which both callers turn into no answer: false or
        // null.
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * True when the current activity is the only one in the app's task.
     */
    public static boolean isSingleActivity(Context context) {
        ActivityManager.RunningTaskInfo task = topTask(context);
        // numActivities counts the activities in that top task, so 1 means nothing lies below the
        // current one.
        return task != null && task.numActivities == 1;
    }

    /**
     * Class name of the activity on top of the app's task, or null when none is known.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager.RunningTaskInfo task = topTask(context);
        return task == null || task.topActivity == null ? null : task.topActivity.getClassName();
    }
}
