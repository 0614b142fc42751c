/*
 * Binds each game to a row with its icon loaded as a thumbnail and its name as text.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.GameInfoData;

import goodnight.not.club.R;

public class GameListAdapter extends BaseQuickAdapter<GameInfoData, BaseViewHolder> {

    public GameListAdapter( ) {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfoData item) {
        ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.img_logo), item.getIcon());;
        helper.setText(R.id.tv_name, item.getName());
    }
}
