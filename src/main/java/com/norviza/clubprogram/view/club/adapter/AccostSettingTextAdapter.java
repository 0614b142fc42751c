/*
 * Binds text accost templates: the content is shown as text, and the status decides whether the
 * checking label or the reply rate and delete button are shown, with the delete icon registered
 * for child clicks only in the latter case.
 */
package com.norviza.clubprogram.view.club.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;

import goodnight.not.club.R;

public class AccostSettingTextAdapter extends BaseQuickAdapter<AccostTemplateBean, BaseViewHolder> {

    public AccostSettingTextAdapter( ) {
        super(R.layout.item_accost_settting_text);
    }
    @Override
    protected void convert(BaseViewHolder helper, AccostTemplateBean item) {
        helper.setText(R.id.tv_accost_content, item.getContent());
        // Status 1 shows the checking label and hides rate and delete, using the library rule that
        // setGone(id, true) means visible.
        if (item.getStatus() == 1) {
            helper.setGone(R.id.tv_accost_checking, true);
            helper.setGone(R.id.tv_accost_reply_content, false);
            helper.setGone(R.id.img_accost_delete, false);
        } else {
            helper.setGone(R.id.tv_accost_checking, false);
            helper.setGone(R.id.tv_accost_reply_content, true);
            helper.setGone(R.id.img_accost_delete, true);
            // The rate is the parsed success rate times 100, cut to an integer: "0.25" shows as
            // "回复率25%".
            String rate = (int) (Double.valueOf(item.getSuccessRate()) * 100) + "%";
            helper.setText(R.id.tv_accost_reply_content, "回复率" + rate);
            helper.addOnClickListener(R.id.img_accost_delete);
        }


    }
}
