// Working replacement of the lcw ImagePicker fork's ImagePicker: the chained option setters the app uses,
// written into the ConfigManager that ImagePickerActivity reads. Options stay set until set again.
package com.lcw.library.imagepicker;

import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {

    private static volatile ImagePicker instance;

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ImagePicker setTitle(String title) {
        ConfigManager.getInstance().setTitle(title);
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        ConfigManager.getInstance().setShowCamera(showCamera);
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        ConfigManager.getInstance().setShowImage(showImage);
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        ConfigManager.getInstance().setShowVideo(showVideo);
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        ConfigManager.getInstance().setFilterGif(filterGif);
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        ConfigManager.getInstance().setSingleType(singleType);
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        ConfigManager.getInstance().setMaxCount(maxCount);
        return this;
    }

    /** Shortest video listed, in ms. */
    public ImagePicker setMinDuration(long minDuration) {
        ConfigManager.getInstance().setMinDuration(minDuration);
        return this;
    }

    /** Longest video listed, in ms; 0 or less means no limit. */
    public ImagePicker setMaxDuration(long maxDuration) {
        ConfigManager.getInstance().setMaxDuration(maxDuration);
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        ConfigManager.getInstance().setImageLoader(imageLoader);
        return this;
    }
}
