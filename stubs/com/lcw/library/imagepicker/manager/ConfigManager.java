// Working replacement of the lcw ImagePicker fork's ConfigManager: the process-wide picker options that
// ImagePicker sets and ImagePickerActivity and the media scanners read.
package com.lcw.library.imagepicker.manager;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class ConfigManager {

    private static volatile ConfigManager instance;

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo = true;
    private boolean filterGif;
    private boolean singleType;
    private int maxCount = 1;
    private long minDuration;
    private long maxDuration;
    private ImageLoader imageLoader;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setFilterGif(boolean filterGif) {
        this.filterGif = filterGif;
    }

    public boolean isFilterGif() {
        return filterGif;
    }

    /** Single type: images and videos can't be picked together. */
    public void setSingleType(boolean singleType) {
        this.singleType = singleType;
    }

    public boolean isSingleType() {
        return singleType;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** Shortest video listed, in ms. */
    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public long getMinDuration() {
        return minDuration;
    }

    /** Longest video listed, in ms; 0 or less means no limit. */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
