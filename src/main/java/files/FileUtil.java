/*
 * Static helpers with no shared state: saveBitmap writes a JPEG under a per-call timestamped name
 * and returns its path or an empty string, and deleteFile removes a regular file by path.
 */
package files;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the camera screen: captured frames saved as JPEG, and removal of temporary files.
 */
public class FileUtil {

    /**
     * Saves the bitmap as "picture_<millis>.jpg" in the app's external files folder dir (the
     * cache folder when there is no external storage). Returns the file's path, or "" when it
     * could not be written.
     */
    public static String saveBitmap(Context context, String dir, Bitmap bitmap) {
        File base = context.getExternalFilesDir(null);
        // The cache folder is used when getExternalFilesDir returns null.
        File folder = new File(base != null ? base : context.getCacheDir(), dir);
        // An existing folder is used as it is; the method returns "" when a plain file with that
        // name is in the way or the folders cannot be created.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return "";
        }
        // The name depends only on the current millisecond, so two saves in the same millisecond
        // write to the same file.
        File picture = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both the success path and the IOException path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return picture.getPath();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Deletes the file at path; false when there was no such file or it could not be deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        // isFile is false for directories and missing paths, so folders are never deleted here.
        return file.isFile() && file.delete();
    }
}
