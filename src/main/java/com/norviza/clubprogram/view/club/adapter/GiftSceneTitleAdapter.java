/*
 * Renders the tab titles of gift scenes and highlights whichever items report themselves as
 * selected.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;

import goodnight.not.club.R;

/**
 * 礼物标题
 */
public class GiftSceneTitleAdapter extends BaseQuickAdapter<GiftSceneTemplateData, BaseViewHolder> {
    public GiftSceneTitleAdapter() {
        super(R.layout.item_gift_tab_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftSceneTemplateData item) {
        helper.setText(R.id.tv_title_gift, item.getCollectionName());
        // Selection lives in the data item and the adapter keeps no selected index of its own.
        // Switching tabs means updating isSelected on the items and rebinding.
        if (item.isSelected()) {
            helper.setTextColor(R.id.tv_title_gift, Color.parseColor("#FF56AB"));
            helper.setVisible(R.id.line_gift, true);
        } else {
            helper.setTextColor(R.id.tv_title_gift, mContext.getResources().getColor(R.color.white));
            // setVisible with false makes the underline invisible rather than gone, so it still
            // takes up its space.
            helper.setVisible(R.id.line_gift, false);
        }

    }
}
