package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack: the player's callbacks to the screen.
 */
public interface VideoAllCallBack {

    /**
     * The library's callback interface also has onClickStartIcon, onAutoComplete and other events.
     */
    void onPrepared(String url, Object... objects);
}
