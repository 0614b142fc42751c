/*
 * Binds each guard entry to a row showing its avatar, nickname, VIP icon and guard value. Avatar
 * taps are reported through the base adapter's item-child click listener.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.GuardInfoData;

import goodnight.not.club.R;

/**
 * 我的守护
 */
public class GuardMeAdapter extends BaseQuickAdapter<GuardInfoData, BaseViewHolder> {

    public GuardMeAdapter() {
        super(R.layout.item_guard_me);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuardInfoData item) {
        ImageLoader.loadImageSimple((ImageView) helper.getView(R.id.img_avatar), item.getAvatar());
        helper.setText(R.id.tv_name, item.getNickname());
        // ClubUtils maps the VIP level to a drawable resource, so a local resource is loaded here,
        // not a URL.
        ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_level), ClubUtils.getVipIcon(item.getVip()));
        helper.setText(R.id.tv_guard_value, "守护值：" + item.getGuardValue());

        helper.addOnClickListener(R.id.img_avatar);

    }

    /**
     * Returns the base adapter's value unchanged.
     */
    @Override
    public boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }
}
