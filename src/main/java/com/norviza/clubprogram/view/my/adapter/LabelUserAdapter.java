/*
 * Displays user labels as chips in one of two modes, set by the type passed at construction. Type
 * 1 is a choosing mode: chosen labels show a check view and white text, and unchosen ones use
 * dimmed text. Any other type shows every label in white with the check view hidden.
 */
package com.norviza.clubprogram.view.my.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.my.LabelData;

import goodnight.not.club.R;

import java.util.List;

public class LabelUserAdapter extends BaseQuickAdapter<LabelData, BaseViewHolder> {
    /**
     * This is a mode flag fixed at construction, and only the value 1 is treated differently.
     */
    int type;

    public LabelUserAdapter(@Nullable List<LabelData> data, int type) {
        super(R.layout.item_user_label, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelData item) {
        // The check view is visible only in choosing mode and only for a chosen label.
        helper.setText(R.id.tv_label, item.getName())
                .setVisible(R.id.tv_choose, (type == 1 && item.isChoose()));

        // The text colour is set on every branch so that a recycled chip never keeps the previous
        // label's colour.
        if (type == 1) {
            if (item.isChoose()) {
                helper.setTextColor(R.id.tv_label, mContext.getResources().getColor(R.color.white));
            } else {
                helper.setTextColor(R.id.tv_label, mContext.getResources().getColor(R.color.white_transparency_sixty_color));
            }
        } else {
            helper.setTextColor(R.id.tv_label, mContext.getResources().getColor(R.color.white));
        }
    }
}
