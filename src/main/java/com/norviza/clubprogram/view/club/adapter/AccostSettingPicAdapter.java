/*
 * Binds picture accost templates: the content string is loaded as an image, and the item status
 * chooses between a checking label and a reply-rate line with a delete button. Status 1 shows only
 * the checking label, and any other status shows the rate and makes the delete icon a child-click
 * target.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;

import goodnight.not.club.R;

public class AccostSettingPicAdapter extends BaseQuickAdapter<AccostTemplateBean, BaseViewHolder> {

    public AccostSettingPicAdapter( ) {
        super(R.layout.item_accost_settting_pic);
    }
    @Override
    protected void convert(BaseViewHolder helper, AccostTemplateBean item) {
        ImageLoader.loadImageDefault((ImageView)helper.getView(R.id.img_content), item.getContent());
        // setGone(id, true) shows the view and false removes it from layout, so status 1 leaves
        // only the checking label visible.
        if (item.getStatus() == 1) {
            helper.setGone(R.id.tv_accost_checking, true);
            helper.setGone(R.id.tv_accost_reply_content, false);
            helper.setGone(R.id.img_accost_delete, false);
        } else {
            helper.setGone(R.id.tv_accost_checking, false);
            helper.setGone(R.id.tv_accost_reply_content, true);
            helper.setGone(R.id.img_accost_delete, true);
            // For example a success rate of "0.8" becomes 80.0 and then "80%"; fractions are
            // truncated, not rounded.
            String rate = (int) (Double.valueOf(item.getSuccessRate()) * 100) + "%";
            helper.setText(R.id.tv_accost_reply_content, "回复率" + rate);
            helper.addOnClickListener(R.id.img_accost_delete);
        }
    }
}
