/*
 * Pager adapter for previewing a post's media: each page is a placeholder for hidden items, a
 * video player for videos, or a zoomable image otherwise. Zoomable image views removed in
 * destroyItem go into a pool that instantiateItem draws from before creating new ones. Because
 * getItemPosition reports POSITION_NONE, every data-set change rebuilds all pages.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import util.ImageLoader;

import com.lcw.library.imagepicker.view.PinchImageView;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.widget.DetailControlVideo;

import goodnight.not.club.R;

import java.util.LinkedList;
import java.util.List;

public class DynamicPreViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<DynamicMediaData> mediaList;
    /**
     * Pool of image pages handed back by destroyItem, used first-in first-out by instantiateItem.
     */
    private LinkedList<PinchImageView> recycledViews = new LinkedList<>();
    public DynamicPreViewPagerAdapter(Context context, List<DynamicMediaData> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the view itself, so it is removed directly from the container.
        container.removeView((View) object);
        // Only zoomable image pages are pooled; placeholder images and video players are dropped
        // once they leave the pager.
        if(object instanceof PinchImageView){
            PinchImageView imageView = (PinchImageView) object;
            recycledViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // A null media list is treated as zero pages.
        return mediaList==null?0:mediaList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages
        // instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the added view as the page key.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        DynamicMediaData media=mediaList.get(position);
        // An isHide value of 1 shows a fixed placeholder and never loads the media URL.
        if(media.getIsHide()==1){
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.club_icon_dynamic_release_picture_null_big);
            container.addView(imageView);
            return imageView;
        }
        String url=media.getUrl();
        if(media.isVideo()){
            DetailControlVideo videoPlayer = new DetailControlVideo(context);
            // The thumbnail is loaded from the same URL as the video and set as the player's cover
            // image.
            ImageView backImageView = new ImageView(context);
            ImageLoader.loadPreviewImage(backImageView,url);
            videoPlayer.setThumbImageView(backImageView);
            videoPlayer.setUp(url, true, "");
            videoPlayer.setShowPauseCover(true);
            videoPlayer.setIsTouchWiget(true);
            container.addView(videoPlayer);
            return videoPlayer;
        }else{
            // 优先复用已回收的图片视图
            PinchImageView imageView;
            // A pooled view passes through reset() before the new URL is loaded into it.
            if(recycledViews.size()>0){
                // remove() takes the oldest pooled view from the head of the list, while
                // destroyItem appends to the tail.
                imageView=recycledViews.remove();
                imageView.reset();
            }else{
                imageView = new PinchImageView(context);
            }
            ImageLoader.loadImageDefault(imageView,url);
            container.addView(imageView);
            return imageView;
        }
    }
}
