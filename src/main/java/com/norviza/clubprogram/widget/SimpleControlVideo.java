package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import util.ImageLoader;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import goodnight.not.club.R;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class SimpleControlVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;

    public SimpleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleControlVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage=findViewById(R.id.thumbImage);
        if(mThumbImageViewLayout!=null){
            if(mCurrentState==-1||mCurrentState==0||mCurrentState==7){
                mThumbImageViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setViewShowState(View v, int visibility) {
        // Calls that would hide mThumbImageViewLayout are dropped here, so it leaves the screen only through the
        // direct setVisibility calls in onSurfaceAvailable and onSurfaceUpdated.
        if (v == mThumbImageViewLayout && visibility != View.VISIBLE) {
            return;
        }
        super.setViewShowState(v,visibility);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float start, float end) {
        super.touchSurfaceMoveFullLogic(start,end);
        // Cleared after the superclass call so these flags always end false.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public void  onSurfaceAvailable(Surface surface){
        super.onSurfaceAvailable(surface);
        // Unlike onSurfaceUpdated, this hides mThumbImageViewLayout only when GSYVideoType.getRenderType() is not 0.
        if(GSYVideoType.getRenderType()!=0 && mThumbImageViewLayout!=null && mThumbImageViewLayout.getVisibility()==View.VISIBLE){
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void  onSurfaceUpdated(Surface surface){
        super.onSurfaceUpdated(surface);
        if(mThumbImageViewLayout!=null && mThumbImageViewLayout.getVisibility()==View.VISIBLE){
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.simple_control_video;
    }

    @Override
    protected void updateStartImage(){
        // No super call, so this replaces the inherited behaviour: mStartButton is hidden only when mCurrentState is 2,
        // and nothing changes if it is not an ImageView.
        if (mStartButton instanceof ImageView) {
            ImageView imgView = (ImageView) mStartButton;
            if (mCurrentState == 2) {
                imgView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setThumbUrl(String url){
        ImageLoader.loadPreviewImage(thumbImage,url);
    }

}
