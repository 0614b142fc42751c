/*
 * Helpers for image files: decoding a Base64 string into a Bitmap, turning a File or a path into a
 * Uri that other apps can open, and saving a Bitmap as a JPEG in a directory obtained from
 * StorageUtils.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norviza.clubprogram.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
    /**
     * Built once at class load from the first external DCIM files directory, so the application
     * instance must already exist. The trailing separator lets a file name be appended directly.
     */
    public static final String imageDir = ContextCompat.getExternalFilesDirs(MyApplication.getInstance().getApplicationContext(), Environment.DIRECTORY_DCIM)[0].getAbsolutePath()
            + File.separator + "Ateen" + File.separator + "Image" + File.separator;

    public static Bitmap decodeBitmap(String base64Image) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Image, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Uri getFileUri(@NonNull Context context, @NonNull File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(), "goodnight.not.club.FileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
    public static Uri getFileUriFromPath(Context context, String path) {
        return getFileUri(context, new File(path));
    }

    /**
     * Returns the saved file's absolute path, or an empty string when bitmap is null or an
     * IOException occurred; quality is the JPEG quality from 0 to 100.
     */
    public static String saveBitmap(final Context context, final Bitmap bitmap, final String filename, final int quality) {
        String filePath = "";
        if (bitmap == null) return filePath;
        FileOutputStream outputStream = null;
        try {
            final String dir = StorageUtils.getStorageDir(context, "/image");
            final File file = new File(dir, filename);
            if (file.exists()) file.delete();
            outputStream = new FileOutputStream(file);
            Uri u = Uri.fromFile(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            filePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }
}
