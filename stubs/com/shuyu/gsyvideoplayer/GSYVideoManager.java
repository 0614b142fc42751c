package com.shuyu.gsyvideoplayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: the default, app-wide playback slot.
 */
public class GSYVideoManager extends GSYVideoBaseManager {

    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        init();
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * The view that owns the slot returns to its normal state, then the slot is released.
     */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
