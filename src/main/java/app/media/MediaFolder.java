/*
 * Holds a named media folder, its path and the list of picker MediaFile entries inside it. The
 * image list can be swapped later through setImages.
 */
package app.media;

import com.lcw.library.imagepicker.data.MediaFile;

import java.util.ArrayList;

public class MediaFolder {
    private int position;
    private String name;
    private String path;
    private ArrayList<MediaFile> images;

    /**
     * The list is stored as given, not copied, so later changes to it by the caller show up in
     * this folder.
     */
    public MediaFolder(int position, String name, String path, ArrayList<MediaFile> images) {
        this.position = position;
        this.name = name;
        this.path = path;
        this.images = images;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MediaFile> getImages() {
        return images;
    }

    public void setImages(ArrayList<MediaFile> images) {
        this.images = images;
    }
}
