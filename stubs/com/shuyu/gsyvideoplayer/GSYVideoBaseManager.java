package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoBaseManager: one playback slot shared by the player views
 * that use it. Nothing is decoded: prepare reports "prepared" to the owning view on the main
 * thread, and start/pause only switch the playing flag.
 */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected GSYMediaPlayerListener listener;

    protected IPlayerManager playerManager;

    protected ICacheManager cacheManager;

    private String playingUrl;

    private boolean playing;

    protected void init() {
        playerManager = getPlayManager();
        cacheManager = getCacheManager();
    }

    protected IPlayerManager getPlayManager() {
        return new SystemPlayerManager();
    }

    protected ICacheManager getCacheManager() {
        return new ProxyCacheManager();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare(final String url, boolean looping) {
        playingUrl = url;
        playing = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && url != null && url.equals(playingUrl)) {
                    listener.onPrepared();
                }
            }
        });
    }

    @Override
    public void start() {
        playing = playingUrl != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void releaseMediaPlayer() {
        playingUrl = null;
        playing = false;
    }

    @Override
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    public void setNeedMute(boolean needMute) {
        if (playerManager != null) {
            playerManager.setNeedMute(needMute);
        }
    }
}
