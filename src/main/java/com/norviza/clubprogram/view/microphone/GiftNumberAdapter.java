/*
 * Binds each GiftNumberItem to an item_gift_number row, showing its number and its content text.
 */
package com.norviza.clubprogram.view.microphone;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goodnight.not.club.R;

import java.util.List;

import model.GiftNumberItem;

public class GiftNumberAdapter extends BaseQuickAdapter<GiftNumberItem, BaseViewHolder> {
    public GiftNumberAdapter(@Nullable List<GiftNumberItem> data) {
        super(R.layout.item_gift_number, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GiftNumberItem item) {
        // Prefixing an empty string turns the number into text, so the text overload of setText
        // receives it.
        holder.setText(R.id.tv_num, "" + item.getNumber())
                .setText(R.id.tv_content, item.getContent());
    }
}
