// Working replacement of the lcw ImagePicker VideoScanner: lists the device's videos from MediaStore,
// newest first, keeping those whose duration lies in the config's bounds.
package com.lcw.library.imagepicker.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.ConfigManager;

import java.util.ArrayList;

public class VideoScanner {

    private final Context context;

    public VideoScanner(Context context) {
        this.context = context;
    }

    public ArrayList<MediaFile> getList() {
        ArrayList<MediaFile> result = new ArrayList<>();
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DURATION
        };
        long min = ConfigManager.getInstance().getMinDuration();
        long max = ConfigManager.getInstance().getMaxDuration();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                long duration = cursor.getLong(6);
                if (path == null || duration < min || (max > 0 && duration > max)) {
                    continue;
                }
                result.add(new MediaFile(path, cursor.getString(1), cursor.getString(2), duration,
                        cursor.getLong(3), cursor.getInt(4), cursor.getInt(5)));
            }
        }
        return result;
    }
}
