/*
 * Fills invite record rows from InviteSummaryItemBean with the avatar, nickname, invite time and
 * income. It also shows a level icon and a status text whose meaning depends on the sex field. Sex
 * 1 maps to a VIP icon and recharge status. Any other value maps to a charm icon and verification
 * status. Both statuses read the same rechargeOrVerified flag. The adapter uses its own holder
 * subclass as its view holder type.
 */
package com.norviza.clubprogram.view.my.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.my.InviteSummaryItemBean;

import goodnight.not.club.R;

public class InviteRecordListAdapter extends BaseQuickAdapter<InviteSummaryItemBean, InviteRecordListAdapter.InviteRecordViewHolder> {

    public InviteRecordListAdapter() {
        super(R.layout.item_invite_record);
    }

    @Override
    protected void convert(InviteRecordViewHolder helper, InviteSummaryItemBean item) {
        // The avatar thumbnail is loaded with the no-avatar mipmap passed as its placeholder.
        ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar(), R.mipmap.club_icon_club_group_noatavar);
        TextView nickNameTextView = helper.getView(R.id.tv_nick_name);
        nickNameTextView.setText(item.getNickname());

        FrameLayout avatarLayerLayout = helper.getView(R.id.layout_avatar);
        // Sex 1 gets the boy ring background; every other value, including 0, gets the girl ring.
        avatarLayerLayout.setBackgroundResource(item.getSex() == 1 ? R.drawable.bg_avatar_boy : R.drawable.bg_avatar_girl);

        ImageView levelImageView = helper.getView(R.id.iv_vip_level);
        TextView statusTextView = helper.getView(R.id.tv_status);
        if (item.getSex() == 1) {
            ImageLoader.loadResourceImage(levelImageView, ClubUtils.getVipIcon(item.getVip()));
            // A value of 1 means done and is drawn in the dimmed white. Any other value is drawn
            // in a bright highlight colour so pending invitees stand out.
            if (item.getRechargeOrVerified() == 1) {
                statusTextView.setText("已充值");
                statusTextView.setTextColor(statusTextView.getResources().getColor(R.color.white_transparency_sixty_color));
            } else {
                statusTextView.setText("未充值");
                statusTextView.setTextColor(Color.parseColor("#63C8FF"));
            }
        } else {
            ImageLoader.loadResourceImage(levelImageView, ClubUtils.getCharmIcon(item.getCharmLevel()));
            // This uses the same flag and colour rule as above, but here it reads as verified or
            // not verified.
            if (item.getRechargeOrVerified() == 1) {
                statusTextView.setText("已认证");
                statusTextView.setTextColor(statusTextView.getResources().getColor(R.color.white_transparency_sixty_color));
            } else {
                statusTextView.setText("未认证");
                statusTextView.setTextColor(Color.parseColor("#FF6680"));
            }
        }

        helper.setText(R.id.tv_time, item.getInviteTime());
        helper.setText(R.id.tv_income, item.getInviteIncome());
    }

    /**
     * Adds nothing to BaseViewHolder. Its single View constructor is what the base adapter needs
     * to build holders of this type.
     */
    static class InviteRecordViewHolder extends BaseViewHolder {

        public InviteRecordViewHolder(View view) {
            super(view);
        }
    }
}
