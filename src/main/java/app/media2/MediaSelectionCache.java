/*
 * Holds one lazily created, process-wide list of selected media files. Callers share it through
 * getInstance and can replace it with setSelectedFiles.
 */
package app.media2;

import com.lcw.library.imagepicker.data.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存已选媒体文件的全局单例
 */
public class MediaSelectionCache {

    private List<MediaFile> selectedFiles = new ArrayList<>();

    private MediaSelectionCache() {}

    private static volatile MediaSelectionCache instance;

    public static MediaSelectionCache getInstance() {
        // Double-checked locking on the volatile field creates only one instance, even when
        // threads race on first use.
        if (instance == null) {
            synchronized (MediaSelectionCache.class) {
                if (instance == null) {
                    instance = new MediaSelectionCache();
                }
            }
        }
        return instance;
    }

    public List<MediaFile> getSelectedFiles() {
        // Returns the live list, so changes made by callers are visible to every other user of the
        // cache.
        return selectedFiles;
    }

    public void setSelectedFiles(List<MediaFile> files) {
        this.selectedFiles = files;
    }
}
