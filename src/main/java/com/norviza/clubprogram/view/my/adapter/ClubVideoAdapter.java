/*
 * Binds each TaskVideoData to a club video row, showing the video's preview image as the cover,
 * the uploader's nickname and a charm badge. BaseQuickAdapter calls convert for every row it
 * binds, so each view is rewritten on every rebind.
 */
package com.norviza.clubprogram.view.my.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.TaskVideoData;

import goodnight.not.club.R;

import java.util.List;

public class ClubVideoAdapter extends BaseQuickAdapter<TaskVideoData, BaseViewHolder> {

    public ClubVideoAdapter(@Nullable List<TaskVideoData> data) {
        super(R.layout.item_home_club_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskVideoData item) {
        ImageLoader.loadPreviewImage((ImageView) helper.getView(R.id.iv_video_cover), item.getVideo());

        helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());
        // The charm badge's visibility follows whether the charm value is above zero. The
        // background below is still looked up for a value of 0.
        helper.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() > 0);
        helper.setBackgroundRes(R.id.layout_user_charm, ClubUtils.getCharmIcon(item.getUserBox().getCharmValue()));
    }
}
