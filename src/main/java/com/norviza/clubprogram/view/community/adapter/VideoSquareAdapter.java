/*
 * Binds video-chat user cards into item_video_square: avatar, nickname, charm level icon and a
 * per-minute diamond price. The call button is registered as a child click for the host to handle.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.widget.ImageView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.VideoUserData;

import goodnight.not.club.R;

public class VideoSquareAdapter extends BaseQuickAdapter<VideoUserData, BaseViewHolder> {
    public VideoSquareAdapter() {
        super(R.layout.item_video_square);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoUserData item) {
        ImageLoader.loadImageSimple((ImageView) helper.getView(R.id.img_avatar_square), item.getAvatar());
        helper.setText(R.id.tv_name_square, item.getNickname());
        ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_level_square), ClubUtils.getCharmIcon(item.getCharmLevel()));
        // The price text goes through toIntString before the per-minute diamond suffix is
        // appended.
        helper.setText(R.id.tv_price_square, String.format("%s钻石/分钟", ClubUtils.toIntString(item.getVideoPrice())));
        helper.addOnClickListener(R.id.layout_call_square);
    }
}
