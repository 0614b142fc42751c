/*
 * A GSY video player with its own layout that keeps the thumbnail layer from being hidden through
 * setViewShowState. The layer is hidden only by the direct setVisibility calls in the two surface
 * callbacks. The start button is hidden in state 2 and shows a single pause icon otherwise. The
 * cover image is exposed so callers can load it and set its scale type.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import goodnight.not.club.R;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * 用于播放的
 */
public class ClubControlVideo extends StandardGSYVideoPlayer {
    ImageView coverImage;

    public ClubControlVideo(Context context) {
        super(context);
    }

    public ClubControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void init(Context context) {
        super.init(context);
        // Stays null until init has run, and getmCoverImage() and setImagescaleType() depend on it.
        coverImage = (ImageView) this.findViewById(R.id.thumbImage);
        // super.init has already built the views here. In any state other than -1, 0 or 7, the
        // layer keeps whatever visibility super.init gave it.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7))
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.club_control_video;
    }

    @Override
    protected void updateStartImage() {
        // States 7 and all other non-2 states set the same drawable, so state 2 is the only case
        // that behaves differently.
        if(mStartButton instanceof ImageView){
            ImageView imageView = (ImageView)mStartButton;
            if (mCurrentState == 2){
                imageView.setVisibility(GONE);
            }else if (mCurrentState == 7){
                imageView.setImageResource(R.mipmap.chat_icon_message_group_popup_suspend);
            }else{
                imageView.setImageResource(R.mipmap.chat_icon_message_group_popup_suspend);
            }
        }
    }

    public ImageView getmCoverImage() {
        return coverImage;
    }

    /**
     * The string is matched with contains, so any value holding "widthFit" gives FIT_CENTER.
     * "heightFit" or an empty string gives CENTER_CROP, and null throws a NullPointerException.
     */
    public void setImagescaleType(String scaletype) {
        if (scaletype.contains("widthFit")){
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else{
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            // setVisibility is called directly because the setViewShowState override drops every request for mThumbImageViewLayout
            // other than VISIBLE.
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * mThumbImageViewLayout 只允许被设置为可见
     */
    @Override
    protected void setViewShowState(View view, int vale) {
        // For the thumbnail layer, INVISIBLE and GONE requests are dropped here. All other views
        // pass straight through to the base class.
        if(view == mThumbImageViewLayout){
            if(vale == VISIBLE){
                super.setViewShowState(view,vale);
            }
        }else{
            super.setViewShowState(view, vale);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Here mThumbImageViewLayout is hidden only when the render type is not 0.
        if (GSYVideoType.getRenderType() != 0){
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
