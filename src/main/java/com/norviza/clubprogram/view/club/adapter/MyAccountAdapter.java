/*
 * Binds one diamond or coin account record per row: an icon picked from the avatar field, the
 * creation time, the remark and a signed amount. The caller supplies the row layout, which must
 * contain the view ids looked up here.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.my.DiamondDetailListData;

import goodnight.not.club.R;

public class MyAccountAdapter extends BaseQuickAdapter<DiamondDetailListData, BaseViewHolder> {

    public MyAccountAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiamondDetailListData item) {

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // An empty or null avatar skips the icon step entirely, so this bind leaves the icon as it
        // was.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            if ("diamond".equals(item.getAvatar())) { //我的钻石
                ivIcon.setImageResource(R.mipmap.icon_my_account_record_diamond);
            } else if ("coin".equals(item.getAvatar())) { //嗝币明细
                ivIcon.setImageResource(R.mipmap.club_icon_my_account_recharge);
            } else { //头像为 "null" 时用当前用户头像
                String avatar = MyApplication.getInstance().getUserInfo().getAvatar();
                ImageLoader.loadThumbnailWithPlaceholder(ivIcon, item.getAvatar().equals("null") ? avatar : item.getAvatar(), R.mipmap.club_icon_club_group_noatavar);
            }
        }

        //时间
        TextView tvTime = helper.getView(R.id.tv_time);
        //内容
        TextView tvContent = helper.getView(R.id.tv_content);
        // Clears any drawables on the content text on every bind, so none carry over from a
        // recycled row.
        tvContent.setCompoundDrawables(null, null, null, null);
        //钻石数量
        TextView tvDiamondNumber = helper.getView(R.id.tv_diamond_number);

        tvTime.setText(item.getGmtCreate());
        tvContent.setText(item.getRemark());
        // Status 1 with diamond 50 gives "+50", and status 2 gives "-50".
        tvDiamondNumber.setText(String.format("%s%s", item.getStatus() == 1 ? "+" : "-", item.getDiamond()));//状态 1 为进账，其余为出账
    }

    @Override
    public boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }
}
