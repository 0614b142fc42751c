/*
 * Shows withdrawal records in item_withdraw rows: the logged-in user's avatar, a status label with
 * its own color, the creation time and the amount in yuan.
 */
package com.norviza.clubprogram.view.my.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.my.WithdrawData;

import goodnight.not.club.R;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawData, BaseViewHolder> {
    public WithdrawAdapter() {
        super(R.layout.item_withdraw);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawData item) {
        // The avatar comes from the logged-in user, not from the record, so every row shows the
        // same picture.
        ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_icon), MyApplication.getInstance().getUserInfo().getAvatar(), R.mipmap.club_icon_club_group_noatavar);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_status = helper.getView(R.id.tv_status);
        // Status 1 is pending, 2 passed and 3 failed; any other code leaves the label as the
        // recycled row last had it.
        switch (item.getStatus()) {
            case 1:
                tv_status.setText("[审核中]");
                tv_status.setTextColor(Color.parseColor("#FF8066"));
                break;
            case 2:
                tv_status.setText("[已通过]");
                tv_status.setTextColor(Color.parseColor("#66FFFFFF"));
                break;
            case 3:
                tv_status.setText("[提现失败]");
                tv_status.setTextColor(Color.parseColor("#FF6699"));
                break;
        }
        TextView tv_diamond_number = helper.getView(R.id.tv_diamond_number);
        tv_time.setText(item.getGmtCreate());
        // The amount is prefixed with ¥, so 50 is displayed as "¥50".
        tv_diamond_number.setText(String.format("¥%s", item.getWithdrawMoney()));
    }
}
