package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import goodnight.not.club.R;

import videoutil.LogUtils;
import videoutil.VideoType;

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
     * It starts true, and this class only ever sets it to true.
     */
    protected boolean touchingSeekBar = true;

    @Override
    protected void A(Context context) {
        super.A(context);
        coverImage = (ImageView) this.findViewById(R.id.thumbImage);
        // After super.A has run, M0 is shown only when j is -1, 0 or 7.
        if (M0 != null && (j == -1 || j == 0 || j == 7))
            M0.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_control_video;
    }

    @Override
    protected void v1() {
        if (A0 instanceof ImageView) {
            ImageView imageView = (ImageView) A0;
            if (j == 2) {
                imageView.setImageResource(R.mipmap.club_icon_main_dynamic_video_detail_play);
            } else if (j == 7) {
                imageView.setImageResource(R.mipmap.club_icon_main_dynamic_video_detail_suspend);
            } else {
                imageView.setImageResource(R.mipmap.club_icon_main_dynamic_video_detail_suspend);
            }
        }
    }

    @Override
    public void U() {
        super.U();
        LogUtils.print("Sample startAfterPrepared");
        // L0 is not M0, so this request passes through the A0 override. f0, g0 and h0 repeat it
        // after their super calls.
        A0(L0, VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag is set before super, so it is already true while the base handler runs.
        touchingSeekBar = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    protected void d0() {
        super.d0();
        touchingSeekBar = true;
    }

    @Override
    protected void f0() {
        super.f0();
        LogUtils.print("Sample changeUiToPlayingBufferingShow");
        A0(L0, VISIBLE);
    }

    @Override
    protected void g0() {
        super.g0();
        LogUtils.print("Sample changeUiToPlayingShow");
        A0(L0, VISIBLE);
    }

    @Override
    protected void h0() {
        super.h0();
        LogUtils.print("Sample changeUiToPreparingShow");
        A0(L0, VISIBLE);
    }

    public ImageView getmCoverImage() {
        return coverImage;
    }

    @Override
    public void l(Surface surface) {
        super.l(surface);
        if (M0 != null && M0.getVisibility() == View.VISIBLE) {
            // setVisibility is called directly because the A0 override would discard INVISIBLE for
            // M0.
            M0.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * M0 只允许被设置为可见
     */
    @Override
    protected void A0(View view, int vale) {
        if (view == M0) {
            if (vale == VISIBLE) {
                super.A0(view, vale);
            }
        } else {
            super.A0(view, vale);
        }
    }

    @Override
    public void b(Surface surface) {
        super.b(surface);
        // M0 is hidden here only when the render type is not 0.
        if (VideoType.getRenderType() != 0) {
            if (M0 != null && M0.getVisibility() == View.VISIBLE) {
                M0.setVisibility(View.INVISIBLE);
            }
        }
    }
}
