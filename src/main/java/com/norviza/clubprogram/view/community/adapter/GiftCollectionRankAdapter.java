/*
 * Binds gift-collection rank rows with a framed avatar, a two-digit rank number and the nickname,
 * and registers the gift icon for child clicks.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.RankItemBean;
import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

import java.text.DecimalFormat;

public class GiftCollectionRankAdapter extends BaseQuickAdapter<RankItemBean, BaseViewHolder> {

    public GiftCollectionRankAdapter() {
        super(R.layout.item_gift_collection_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankItemBean data) {
        TextView tvNumber = helper.getView(R.id.tv_rank_number);
        AvatarFrameView avatarView = helper.getView(R.id.view_avatar);

        avatarView.bindAvatarWithFrame(data.getUser().getAvatar(), null, 2, 0);
        // Numbering starts at 4, so position 0 shows 04 and position 5 shows 09;
        // DecimalFormat("00") only pads, so 100 stays 100.
        int number = helper.getAdapterPosition() + 3 + 1;

        tvNumber.setVisibility(View.VISIBLE);
        tvNumber.setText(new DecimalFormat("00").format(number));

        helper.setText(R.id.tv_rank_nickname, data.getUser().getNickname());
        helper.addOnClickListener(R.id.iv_gift_item);
    }
}
