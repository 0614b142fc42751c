/*
 * A muted GSY video player that takes no touch input. When built from attributes, it clips itself
 * to a rounded outline of dimen_8. On setUp it loads a preview for the same URL into its own
 * thumbnail view, and on prepare it mutes the player.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ui.RoundOutlineProvider;
import util.ImageLoader;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import goodnight.not.club.R;

import java.io.File;

/**
 * 用于播放的
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {
    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor sets the rounded clip, so an instance made with the one-argument
        // constructor is not clipped.
        setOutlineProvider(new RoundOutlineProvider(getResources().getDimensionPixelSize(R.dimen.dimen_8)));
        setClipToOutline(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Muting is applied on every prepare, so each new source also starts silent.
        getGSYVideoManager().getPlayer().setNeedMute(true);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
        // 滑动后清除各项手势调节标志
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }


    @Override
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        ImageView thumbImage = findViewById(R.id.iv_thumb);
        // The preview is requested before super.setUp, using the same url that is about to be
        // played.
        ImageLoader.loadPreviewImage(thumbImage, url);
        return super.setUp(url, cacheWithPlay, cachePath, title, changeState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    public void setThumbImageView(View view) {
        super.setThumbImageView(view);
    }

    // 屏蔽所有触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This returns false without calling super, so no child view ever receives a touch and
        // none of the base gesture handling can start.
        return false;
    }
}
