/*
 * Shows each blocked user with avatar and nickname, places a level badge after the name, and
 * reports taps on the remove button to the base adapter's item-child click listener.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.TextView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.BlackListUserInfoBean;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

/**
 * 我的黑名单
 */
public class MyBlacklistAdapter extends BaseQuickAdapter<BlackListUserInfoBean, BaseViewHolder> {


    public MyBlacklistAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListUserInfoBean item) {

        ImageLoader.loadThumbnail((RoundedImageView) helper.getView(R.id.img_avatar), item.getAvatar());
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        tvName.setText(item.getNickname());

        // Sex 1 gets the VIP icon and every other value gets the charm-level icon. Both go in the
        // end slot, and the zeros clear the other three sides.
        if (item.getSex() == 1) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, ClubUtils.getVipIcon(item.getVip()), 0);
        } else {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, ClubUtils.getCharmIcon(item.getCharmLevel()), 0);
        }

        helper.addOnClickListener(R.id.tv_remove_blacklist);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }
}
