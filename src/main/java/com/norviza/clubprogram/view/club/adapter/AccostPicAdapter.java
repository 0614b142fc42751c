/*
 * Binds each accost template to a row that loads its content string as an image and shows the
 * selection icon's selected state from the item.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;

import goodnight.not.club.R;

public class AccostPicAdapter extends BaseQuickAdapter<AccostTemplateBean, BaseViewHolder> {

    public AccostPicAdapter( ) {
        super(R.layout.item_accost_pic);
    }
    @Override
    protected void convert(BaseViewHolder helper, AccostTemplateBean item) {
        ImageLoader.loadImageDefault((ImageView)helper.getView(R.id.img_content),item.getContent());
        ImageView imgAccostSelect = (ImageView)helper.getView(R.id.img_accost_select);
        // The selected state is set on every bind, true or false, so a recycled row never keeps
        // the previous item's selection.
        imgAccostSelect.setSelected(item.isSelected());

    }
}
