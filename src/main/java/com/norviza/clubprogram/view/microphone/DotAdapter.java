/*
 * Draws a row of dots, one per integer item, and gives the chosen background to the dot whose item
 * equals selectedIndex. setSelectedIndex moves the mark and redraws the dots.
 */
package com.norviza.clubprogram.view.microphone;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goodnight.not.club.R;

import java.util.List;

public class DotAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int selectedIndex = 0;

    public DotAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_dot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        TextView tvDot = helper.getView(R.id.tv_dot);
        // The Integer item is unboxed for this comparison, so items must be non-null. With data
        // 0..4, setSelectedIndex(2) highlights the third dot.
        if(item == selectedIndex) {
            tvDot.setBackgroundResource(R.drawable.shape_dot_choose);
        } else {
            tvDot.setBackgroundResource(R.drawable.shape_dot_fall);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws every item, since both the old dot and the new dot change background.
        notifyDataSetChanged();
    }
}
