/*
 * Binds each game name to a row whose text colour is white when the item is selected and a
 * sixty-percent transparent white otherwise.
 */
package com.norviza.clubprogram.view.club.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.GameRankInfoData;

import goodnight.not.club.R;

public class GameNameAdapter extends BaseQuickAdapter<GameRankInfoData, BaseViewHolder> {

    public GameNameAdapter( ) {
        super(R.layout.item_game_name);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRankInfoData item) {
        helper.setText(R.id.tv_name,item.getGameName());
        // Both colours are set on every bind, so a recycled row never keeps the previous selection
        // colour.
        helper.setTextColor(R.id.tv_name,item.isSelected()?mContext.getResources().getColor(R.color.white):
                mContext.getResources().getColor(R.color.white_transparency_sixty_color));
    }
}
