package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's IPlayerManager: the decoder behind a video manager.
 */
public interface IPlayerManager {

    /**
     * The library's interface also declares the decoder's setup, display, speed and release
     * methods.
     */
    void setNeedMute(boolean needMute);
}
