package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import goodnight.not.club.R;

import videoutil.VideoType;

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
    protected void A(Context context) {
        super.A(context);
        // Stays null until A has run, and getmCoverImage() and setImagescaleType() depend on it.
        coverImage = (ImageView) this.findViewById(R.id.thumbImage);
        if (M0 != null && (j == -1 || j == 0 || j == 7))
            M0.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.club_control_video;
    }

    @Override
    protected void v1() {
        if(A0 instanceof ImageView){
            ImageView imageView = (ImageView)A0;
            if (j == 2){
                imageView.setVisibility(GONE);
            }else if (j == 7){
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
     * Any value containing "widthFit" fits the whole image, and anything else crops to fill. A
     * null value throws.
     */
    public void setImagescaleType(String scaletype) {
        if (scaletype.contains("widthFit")){
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else{
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

    }

    @Override
    public void l(Surface surface) {
        super.l(surface);
        if (M0 != null && M0.getVisibility() == View.VISIBLE) {
            // setVisibility is called directly because the A0 override drops every request for M0
            // other than VISIBLE.
            M0.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * M0 只允许被设置为可见
     */
    @Override
    protected void A0(View view, int vale) {
        if(view == M0){
            if(vale == VISIBLE){
                super.A0(view,vale);
            }
        }else{
            super.A0(view, vale);
        }
    }

    @Override
    public void b(Surface surface) {
        super.b(surface);
        // Here M0 is hidden only when the render type is not 0.
        if (VideoType.getRenderType() != 0){
            if (M0 != null && M0.getVisibility() == View.VISIBLE) {
                M0.setVisibility(View.INVISIBLE);
            }
        }
    }
}
