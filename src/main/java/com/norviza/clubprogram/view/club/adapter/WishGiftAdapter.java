/*
 * Shows a list of wishes as numbered rows with image, progress bar and thank-you text; each wish
 * is a gift template with a target count and a completed count. The wishType passed to the
 * constructor picks the row controls: type 1 shows a send button on unfinished wishes and hides
 * the close icon, and any other type hides send and shows close. Clicks on both controls are
 * reported through the adapter's child-click mechanism.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.WishData;

import goodnight.not.club.R;

public class WishGiftAdapter extends BaseQuickAdapter<WishData, BaseViewHolder> {
    private int wishType;

    public WishGiftAdapter(int wishType) {
        super(R.layout.item_wish_gift);
        this.wishType = wishType;
    }

    /**
     * Spells 1 through 10 as Chinese numerals and returns "--" for any other value, so an eleventh
     * wish is labelled with the dashes.
     */
    private String toChineseNumber(int num) {
        String number = "--";
        switch (num) {
            case 1:
                number = "一";
                break;
            case 2:
                number = "二";
                break;
            case 3:
                number = "三";
                break;
            case 4:
                number = "四";
                break;
            case 5:
                number = "五";
                break;
            case 6:
                number = "六";
                break;
            case 7:
                number = "七";
                break;
            case 8:
                number = "八";
                break;
            case 9:
                number = "九";
                break;
            case 10:
                number = "十";
                break;
        }
        return number;
    }

    @Override
    protected void convert(BaseViewHolder helper, WishData item) {
        // Positions are zero-based, so the first row (position 0) passes 1 and reads as wish one.
        helper.setText(R.id.tv_order, "心愿" + toChineseNumber(helper.getAdapterPosition() + 1));
        ImageLoader.loadImageDefault((ImageView) helper.getView(R.id.img_wish), item.getGiftTemplate().getLogo());
        helper.setText(R.id.tv_wish_content, item.getGiftTemplate().getName() + "x" + item.getGiftCount() + "个");
        helper.setText(R.id.tv_wish_status, item.getCompleteCount() + "/" + item.getGiftCount());
        ProgressBar progressBar = helper.getView(R.id.progress_wish);
        // Multiplying as long before dividing gives a whole percentage, e.g. 3 completed of 4
        // gives 300 / 4 = 75.
        progressBar.setProgress((int) (item.getCompleteCount() * 100L / item.getGiftCount()));
        helper.setText(R.id.tv_thanks_way, "感谢方式：" + item.getWaysToThank());
        if (wishType == 1 && item.getCompleteCount() < item.getGiftCount()) {
            helper.setVisible(R.id.tv_send, true);
        } else {
            helper.setVisible(R.id.tv_send, false);
        }
        if (wishType == 1) {
            helper.setVisible(R.id.iv_close, false);
        } else {
            helper.setVisible(R.id.iv_close, true);
        }

        helper.addOnClickListener(R.id.iv_close);
        helper.addOnClickListener(R.id.tv_send);


    }
}
