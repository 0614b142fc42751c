package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import util.ImageLoader;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import goodnight.not.club.R;

import helper.ImageLoadHelper;

public class SimpleControlVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;

    public SimpleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleControlVideo(Context context) {
        super(context);
    }

    @Override
    protected void A(Context context) {
        super.A(context);
        thumbImage=findViewById(R.id.thumbImage);
        if(M0!=null){
            if(j==-1||j==0||j==7){
                M0.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void A0(View v, int visibility) {
        // Calls that would hide M0 are dropped here, so it leaves the screen only through the
        // direct setVisibility calls in b and l.
        if (v == M0 && visibility != View.VISIBLE) {
            return;
        }
        super.A0(v,visibility);
    }

    @Override
    protected void M0(float start, float end) {
        super.M0(start,end);
        // Cleared after the superclass call so these flags always end false.
        j0 = false;
        i0 = false;
        l0 = false;
    }

    @Override
    public void  b(Surface surface){
        super.b(surface);
        // Unlike l, b hides M0 only when ImageLoadHelper.getMode() is not 0.
        if(ImageLoadHelper.getMode()!=0 && M0!=null && M0.getVisibility()==View.VISIBLE){
            M0.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void  l(Surface surface){
        super.l(surface);
        if(M0!=null && M0.getVisibility()==View.VISIBLE){
            M0.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.simple_control_video;
    }

    @Override
    protected void v1(){
        // No super call, so this replaces the inherited behaviour: A0 is hidden only when j is 2,
        // and nothing changes if it is not an ImageView.
        if (A0 instanceof ImageView) {
            ImageView imgView = (ImageView) A0;
            if (j == 2) {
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
