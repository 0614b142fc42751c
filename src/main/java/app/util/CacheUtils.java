/*
 * Static helpers that walk the internal and external cache directories recursively, either adding
 * up file lengths for a display size or deleting what the directories contain.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches: the internal cache directory and, when present, the
 * external one.
 */
public class CacheUtils {

    /**
     * Total size of both cache directories, with a unit letter and no trailing "B" (for example
     * "0", "12.50K", "3.20M"); callers add the "B" where they want it.
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable, and sizeOf
        // counts that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Below 1024 bytes, the plain byte count is returned with no unit letter.
        if (size < 1024) {
            return String.valueOf(size);
        }
        String[] units = {"K", "M", "G", "T"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the unit reaches T. For example, 12800
        // bytes gives 12.5 with unit 0, so the result is "12.50K".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale is.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * Deletes everything inside both cache directories; the directories themselves stay.
     */
    public static void clearAll(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a directory can't be read, and that directory then counts as
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Sub directories are emptied first, because File.delete removes only empty directories.
        for (File child : children) {
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
