/*
 * Binds each String item to the tv_content text of item_gift_text through BaseQuickAdapter, which
 * calls convert once for every row it shows. The adapter keeps no state of its own.
 */
package com.norviza.clubprogram.view.club.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goodnight.not.club.R;

/**
 * One line of text per option, for the wish list's count and thanks pickers.
 */
public class GiftTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GiftTextAdapter() {
        super(R.layout.item_gift_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
