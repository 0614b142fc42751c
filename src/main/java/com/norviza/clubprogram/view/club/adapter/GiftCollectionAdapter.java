/*
 * Binds gift collections to tabs that show the name and an unlocked/total count, highlighting the
 * selected one with a tab image and white text.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.GiftCollectionData;

import goodnight.not.club.R;

public class GiftCollectionAdapter extends BaseQuickAdapter<GiftCollectionData, BaseViewHolder> {

    public GiftCollectionAdapter( ) {
        super(R.layout.item_gift_collection);
    }
    @Override
    protected void convert(BaseViewHolder helper, GiftCollectionData item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvNum = helper.getView(R.id.tv_num);
        tvName.setText(item.getCollectionName());

        // Shows progress as unlocked over total, for example 3 of 10 unlocked gives "3/10".
        tvNum.setText(item.getUnlockedCount()+"/"+item.getTotalCount());

        // Selected shows the tab image and white text for both labels; otherwise the image is
        // hidden and both labels use the forty-percent transparent white.
        if (item.isSelected()){
            helper.setVisible(R.id.img_gift_collection_tab,true);
            tvName.setTextColor(tvName.getResources().getColor(R.color.white));
            tvNum.setTextColor(tvName.getResources().getColor(R.color.white));
        }else{
            helper.setVisible(R.id.img_gift_collection_tab,false);
            tvName.setTextColor(tvName.getResources().getColor(R.color.white_transparency_forty_color));
            tvNum.setTextColor(tvName.getResources().getColor(R.color.white_transparency_forty_color));
        }
    }
}
