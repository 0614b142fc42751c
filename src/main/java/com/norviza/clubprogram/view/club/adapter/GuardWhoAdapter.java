/*
 * Binds each guard entry to a row with avatar, nickname, charm icon and guard value, plus an
 * anonymity switch and a delete button. All taps go to the base adapter's item-child click
 * listener, and the adapter changes no data itself.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.GuardInfoData;

import goodnight.not.club.R;

public class GuardWhoAdapter extends BaseQuickAdapter<GuardInfoData, BaseViewHolder> {
    public GuardWhoAdapter() {
        super(R.layout.item_guard_who);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuardInfoData item) {

        ImageLoader.loadImageSimple((ImageView) helper.getView(R.id.img_avatar), item.getAvatar());
        helper.setText(R.id.tv_name, item.getNickname());
        ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_level), ClubUtils.getCharmIcon(item.getCharmLevel()));

        helper.setText(R.id.tv_guard_value, "守护值：" + item.getGuardValue());


        // Only the value 1 shows the switch as on, and 0 or any other value shows it as off. A tap
        // does not flip it here, so the listener must update the item and rebind the row.
        if (item.getIsAnonymous() == 1) {
            helper.setImageResource(R.id.switch_close_call, R.mipmap.icon_switch_on);
        } else {
            helper.setImageResource(R.id.switch_close_call, R.mipmap.icon_switch_off);
        }

        helper.addOnClickListener(R.id.switch_close_call);
        helper.addOnClickListener(R.id.tv_delete_guard);
        helper.addOnClickListener(R.id.img_avatar);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }
}
