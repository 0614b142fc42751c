/*
 * Resolves a per-app directory under the external files directory, or under internal storage when
 * getExternalFilesDir returns null. It creates the directory on demand and returns its absolute
 * path.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * Directories of the app's own files, under its external files directory (or the internal one
 * when no external storage is mounted).
 */
public class StorageUtils {

    /**
     * Returns the path of the sub directory, created if missing.
     */
    public static String getStorageDir(Context context, String subDir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
