package com.norviza.clubprogram.view.community.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import goodnight.not.club.R;

import helper.ImageLoadHelper;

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
    protected void A(Context context) {
        super.A(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        // M0 is made visible when j is -1, 0 or 7.
        if (M0 != null)
        if (this.j == -1
                || this.j == 0
                || this.j == 7) {
                M0.setVisibility(VISIBLE);
            }
    }

    @Override
    protected void A0(final View view, final int visibility) {
        // Any request to give M0 a visibility other than VISIBLE is dropped here. For that reason
        // b and l hide it by calling setVisibility directly.
        if (view == M0 && visibility != VISIBLE) return;
        super.A0(view, visibility);
    }

    @Override
    protected void M0(float x, float y) {
        super.M0(x, y);
        // These three flags are cleared after the parent has run.
        j0 = false;
        i0 = false;
        l0 = false;

    }

    @Override
    protected void U0(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.U0(from, to);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) from;
        SampleCoverVideo mySampleCoverVideo = (SampleCoverVideo) to;
        // W0 is carried over from the source player to the target.
        mySampleCoverVideo.W0 = sampleCoverVideo.W0;
    }

    @Override
    public void b(Surface surface) {
        super.b(surface);
        // b hides M0 only when the image load mode is not 0, while l hides it regardless.
        if (ImageLoadHelper.getMode() != 0) {
                if (M0 != null && M0.getVisibility() == View.VISIBLE) {
                    M0.setVisibility(View.INVISIBLE);
                }
        }

    }

    @Override
    public void l(Surface surface) {
        super.l(surface);
            if (M0 != null && M0.getVisibility() == View.VISIBLE) {
                M0.setVisibility(View.INVISIBLE);
            }
    }



}
