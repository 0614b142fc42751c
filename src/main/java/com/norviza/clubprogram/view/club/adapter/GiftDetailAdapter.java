/*
 * Shows each gift's thumbnail and count, choosing between the normal logo and the shadow logo with
 * one flag shared by the whole adapter.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.widget.ImageView;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.GiftDetailInfoData;

import goodnight.not.club.R;

public class GiftDetailAdapter extends BaseQuickAdapter<GiftDetailInfoData, BaseViewHolder> {

    private boolean showLogo = false;

    public GiftDetailAdapter() {
        super(R.layout.item_gift_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftDetailInfoData item) {
        if (showLogo) {
            ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.img_logo), item.getLogo());
        } else {
            ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.img_logo), item.getShadowLogo());
        }
        // A count of 3 renders as "x3".
        helper.setText(R.id.tv_num, "x" + item.getCount());
    }

    /**
     * Only stores the flag. Rows already on screen keep their image until the caller refreshes the
     * adapter.
     */
    public void setShowLogo(boolean show) {
        showLogo = show;
    }

}
