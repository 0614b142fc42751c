/*
 * Binds game reward rows with an optional icon, a title and a divider that is hidden on the last
 * row.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;

import util.ImageLoader;
import app.util.TextLengthUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.GameRewardData;

import goodnight.not.club.R;

public class GameDetailRewardAdapter extends BaseQuickAdapter<GameRewardData, BaseViewHolder> {
    public GameDetailRewardAdapter() {
        super(R.layout.item_game_reward);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRewardData item) {
        // In this library setVisible(id, false) makes the view INVISIBLE, so a missing icon keeps
        // its space and titles stay aligned.
        if(TextLengthUtils.isEmptyOrNull(item.getIcon())){
            helper.setVisible(R.id.img_reward_avatar,false);
        }else{
            helper.setVisible(R.id.img_reward_avatar,true);
            ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.img_reward_avatar), item.getIcon());;
        }
        helper.setText(R.id.tv_reward_content,item.getTitle());
        // With getItemCount() at 4, the row at adapter position 3 hides its divider and positions
        // 0 to 2 show it; both branches are set so recycled rows stay correct.
        if (getItemCount()-1 == helper.getAdapterPosition()) {
            helper.setVisible(R.id.img_divider,false);
        }else{
            helper.setVisible(R.id.img_divider,true);
        }
    }
}
