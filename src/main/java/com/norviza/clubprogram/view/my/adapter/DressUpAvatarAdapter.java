/*
 * Renders avatar frame cards for the dress-up grid from AvatarFrameBean items. Each bind loads the
 * frame image and an optional label image. It then shows either a price line or an activity
 * description, depending on the item's type. A selection overlay mirrors the selected flag stored
 * on the item itself, so redrawing a row is enough to reflect a change in selection.
 */
package com.norviza.clubprogram.view.my.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.ImageLoader;
import app.util.TextLengthUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.AvatarFrameBean;

import goodnight.not.club.R;

public class DressUpAvatarAdapter extends BaseQuickAdapter<AvatarFrameBean, BaseViewHolder> {

    public DressUpAvatarAdapter() {
        super(R.layout.item_dress_up_avatar);
    }

    @Override
    protected void convert(BaseViewHolder helper, AvatarFrameBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.img_avatar_frame);
        ImageView labelView = (ImageView) helper.getView(R.id.img_label);
        ImageLoader.loadImage(imageView, item.getImage());
        // The label is shown only when a label URL is present. Hiding it in the other case
        // matters, because a recycled row could otherwise keep the previous item's label.
        if (!TextLengthUtils.isEmptyOrNull(item.getLabelUrl())) {
            labelView.setVisibility(View.VISIBLE);
            ImageLoader.loadImageDefault(labelView, item.getLabelUrl());
        } else {
            labelView.setVisibility(View.GONE);
        }
        TextView nameView = (TextView) helper.getView(R.id.tv_name);
        TextView descView = (TextView) helper.getView(R.id.tv_desc);
        TextView priceView = (TextView) helper.getView(R.id.tv_price);
        FrameLayout selectedView = (FrameLayout) helper.getView(R.id.layout_selected);
        nameView.setText(item.getName());
        // Type 1 shows a price built from diamonds and days. For example, 30 diamonds and 7 days
        // reads "30钻石/7天". Any other type hides the price and shows the activity description
        // instead.
        if (item.getType() == 1) {
            descView.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(item.getDiamond() + "钻石/" + item.getExpireDays() + "天");
        } else {
            priceView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.getActivityDesc());
        }

        // Both branches set visibility explicitly so a reused row never keeps a stale overlay.
        if (item.isSelected()) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }
}
