package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: how a video manager reports to the player
 * view that currently owns it.
 */
public interface GSYMediaPlayerListener {

    /**
     * The library's listener declares many more callbacks than these two, such as onError and
     * onBufferingUpdate.
     */
    void onPrepared();

    void onCompletion();
}
