package com.norviza.clubprogram.view.community.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import goodnight.not.club.R;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;


    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        // mThumbImageViewLayout is made visible when mCurrentState is -1, 0 or 7.
        if (mThumbImageViewLayout != null)
        if (this.mCurrentState == -1
                || this.mCurrentState == 0
                || this.mCurrentState == 7) {
                mThumbImageViewLayout.setVisibility(VISIBLE);
            }
    }

    @Override
    protected void setViewShowState(final View view, final int visibility) {
        // Any request to give mThumbImageViewLayout a visibility other than VISIBLE is dropped here. For that reason
        // onSurfaceAvailable and onSurfaceUpdated hide it by calling setVisibility directly.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) return;
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float x, float y) {
        super.touchSurfaceMoveFullLogic(x, y);
        // These three flags are cleared after the parent has run.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;

    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) from;
        SampleCoverVideo mySampleCoverVideo = (SampleCoverVideo) to;
        // mShowFullAnimation is carried over from the source player to the target.
        mySampleCoverVideo.mShowFullAnimation = sampleCoverVideo.mShowFullAnimation;
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // onSurfaceAvailable hides it only when the render type is not 0, while onSurfaceUpdated hides it regardless.
        if (GSYVideoType.getRenderType() != 0) {
                if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
                    mThumbImageViewLayout.setVisibility(View.INVISIBLE);
                }
        }

    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
    }



}
