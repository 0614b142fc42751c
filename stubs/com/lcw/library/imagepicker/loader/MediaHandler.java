// Working replacement of the lcw ImagePicker MediaHandler (methods named as the tree's loaders call them):
// groups scanned media into folders, the first folder holding everything, newest first.
package com.lcw.library.imagepicker.loader;

import android.content.Context;

import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.data.MediaFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaHandler {

    public static ArrayList<MediaFolder> merge(Context context, List<MediaFile> images, List<MediaFile> videos) {
        ArrayList<MediaFile> all = new ArrayList<>(images);
        all.addAll(videos);
        Collections.sort(all, (a, b) -> Long.compare(b.getDateToken(), a.getDateToken()));
        return group("全部照片和视频", all);
    }

    public static ArrayList<MediaFolder> fromLocal(Context context, List<MediaFile> images) {
        return group("全部照片", new ArrayList<>(images));
    }

    public static ArrayList<MediaFolder> fromSecondary(Context context, List<MediaFile> videos) {
        return group("全部视频", new ArrayList<>(videos));
    }

    private static ArrayList<MediaFolder> group(String allName, ArrayList<MediaFile> all) {
        ArrayList<MediaFolder> folders = new ArrayList<>();
        folders.add(new MediaFolder(allName, all));
        Map<String, ArrayList<MediaFile>> byFolder = new LinkedHashMap<>();
        for (MediaFile file : all) {
            String name = file.getFolderName() == null ? "" : file.getFolderName();
            ArrayList<MediaFile> list = byFolder.get(name);
            if (list == null) {
                list = new ArrayList<>();
                byFolder.put(name, list);
            }
            list.add(file);
        }
        for (Map.Entry<String, ArrayList<MediaFile>> entry : byFolder.entrySet()) {
            folders.add(new MediaFolder(entry.getKey(), entry.getValue()));
        }
        return folders;
    }
}
