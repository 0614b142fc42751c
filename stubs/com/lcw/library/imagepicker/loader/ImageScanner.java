// Working replacement of the lcw ImagePicker ImageScanner: lists the device's images from MediaStore,
// newest first, leaving out GIFs when the config asks so.
package com.lcw.library.imagepicker.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.ConfigManager;

import java.util.ArrayList;

public class ImageScanner {

    private final Context context;

    public ImageScanner(Context context) {
        this.context = context;
    }

    public ArrayList<MediaFile> getList() {
        ArrayList<MediaFile> result = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        };
        String selection = null;
        String[] args = null;
        if (ConfigManager.getInstance().isFilterGif()) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            args = new String[]{"image/gif"};
        }
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                result.add(new MediaFile(path, cursor.getString(1), cursor.getString(2), 0,
                        cursor.getLong(3), cursor.getInt(4), cursor.getInt(5)));
            }
        }
        return result;
    }
}
