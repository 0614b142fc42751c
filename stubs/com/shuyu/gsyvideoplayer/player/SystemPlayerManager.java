package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's SystemPlayerManager: no decoder here, it only keeps the mute flag
 * the screens set (there is no sound to mute).
 */
public class SystemPlayerManager implements IPlayerManager {

    private boolean needMute;

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
