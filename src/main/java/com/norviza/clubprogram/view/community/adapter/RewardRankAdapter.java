/*
 * Binds each reward-ranking entry into one item_reward_rank row, showing the user's avatar with
 * frame, a rank marker and the nickname. The rank comes from the holder's adapter position, so it
 * stays correct only while the list is ordered by rank and starts at the top. The first three
 * places get medal icons and the rest get a zero-padded number.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.RankItemBean;
import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

import java.text.DecimalFormat;

/**
 * @description: 动态排行
 */
public class RewardRankAdapter extends BaseQuickAdapter<RankItemBean, BaseViewHolder> {


    public RewardRankAdapter() {
        super(R.layout.item_reward_rank);


    }

    @Override
    protected void convert(BaseViewHolder helper, RankItemBean item) {

        ImageView imgRankIcon = helper.getView(R.id.img_rank_icon);
        TextView tvRankNumber = helper.getView(R.id.tv_rank_number);

        AvatarFrameView viewAvatar = helper.getView(R.id.view_avatar);
        // A VIP level of 0 is always passed, so the avatar is drawn as non-VIP whatever the user's
        // real level.
        viewAvatar.bindAvatarWithFrame(item.getUser().getAvatar(), item.getUser().getAvatarFrame(), item.getUser().getSex(), 0);

        // The adapter position is zero-based, so 1 is added to get the rank. For example, position
        // 4 becomes rank 5.
        int curPosition = helper.getAdapterPosition() + 1;
        if (curPosition > 3) {
            imgRankIcon.setVisibility(View.GONE);
            tvRankNumber.setVisibility(View.VISIBLE);

            // The pattern "00" pads to at least two digits. Rank 5 shows "05", and rank 120 shows
            // "120".
            DecimalFormat format = new DecimalFormat("00");
            tvRankNumber.setText(format.format(curPosition));
        } else {
            imgRankIcon.setVisibility(View.VISIBLE);
            tvRankNumber.setVisibility(View.GONE);

            // This branch is reached only for ranks 1 to 3, each with its own medal icon.
            if (curPosition == 1) {
                //第一名
                ImageLoader.loadResourceImage(imgRankIcon, R.mipmap.icon_rank_first);
            } else if (curPosition == 2) {
                //第二名
                ImageLoader.loadResourceImage(imgRankIcon, R.mipmap.icon_rank_second);
            } else if (curPosition == 3) {
                //第三名
                ImageLoader.loadResourceImage(imgRankIcon, R.mipmap.icon_rank_third);
            }
        }



        helper.setText(R.id.tv_rank_nickname, item.getUser().getNickname());


        helper.addOnClickListener(R.id.view_avatar);
        helper.addOnClickListener(R.id.tv_rank_nickname);
        helper.addOnClickListener(R.id.iv_gift_item);
    }
}
