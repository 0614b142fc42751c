/*
 * A GSY video player for a detail screen, with its own layout. Like the other players, it lets the
 * thumbnail layer be shown but not hidden through setViewShowState, and hides it directly once the
 * surface is ready. It shows the bottom control bar again after each start and after each playing,
 * buffering and preparing UI change. The start button shows a play icon in state 2 and a suspend
 * icon otherwise.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import goodnight.not.club.R;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * 用于播放的
 */
public class DetailControlVideo extends StandardGSYVideoPlayer {
    ImageView coverImage;

    public DetailControlVideo(Context context) {
        super(context);
    }

    public DetailControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set to true when seek-bar dragging starts and when the UI returns to normal.
     */
    protected boolean touchingSeekBar = true;

    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = (ImageView) this.findViewById(R.id.thumbImage);
        // After super.init has run, mThumbImageViewLayout is shown only when mCurrentState is -1, 0 or 7.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7))
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_control_video;
    }

    @Override
    protected void updateStartImage() {
        // States 7 and all other non-2 states get the same suspend icon, so only state 2 shows the
        // play icon.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == 2) {
                imageView.setImageResource(R.mipmap.club_icon_main_dynamic_video_detail_play);
            } else if (mCurrentState == 7) {
                imageView.setImageResource(R.mipmap.club_icon_main_dynamic_video_detail_suspend);
            } else {
                imageView.setImageResource(R.mipmap.club_icon_main_dynamic_video_detail_suspend);
            }
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // mBottomContainer is not mThumbImageViewLayout, so this request passes through the setViewShowState
        // override. The changeUiTo*Show overrides repeat it after their super calls.
        setViewShowState(mBottomContainer, VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag is set before super runs, so it is already true while the base class handles
        // the drag.
        touchingSeekBar = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        touchingSeekBar = true;
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // Because this runs after super, VISIBLE is the last value written for the bottom bar,
        // whatever super set.
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        setViewShowState(mBottomContainer, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        setViewShowState(mBottomContainer, VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, VISIBLE);
    }

    public ImageView getmCoverImage() {
        return coverImage;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            // setVisibility is called directly because the setViewShowState override would discard INVISIBLE for
            // mThumbImageViewLayout.
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * mThumbImageViewLayout 只允许被设置为可见
     */
    @Override
    protected void setViewShowState(View view, int vale) {
        // Only VISIBLE is forwarded for the thumbnail layer. Requests for any other view,
        // including mBottomContainer, always reach the base class.
        if (view == mThumbImageViewLayout) {
            if (vale == VISIBLE) {
                super.setViewShowState(view, vale);
            }
        } else {
            super.setViewShowState(view, vale);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // mThumbImageViewLayout is hidden here only when the render type is not 0.
        if (GSYVideoType.getRenderType() != 0) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
