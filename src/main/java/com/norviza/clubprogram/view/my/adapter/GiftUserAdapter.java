/*
 * Binds each gift entry of a user's gift list to a thumbnail and a count label. A lock flag picks
 * whether the thumbnail comes from the gift's logo or its shadow logo.
 */
package com.norviza.clubprogram.view.my.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.my.GiftListBean;

import goodnight.not.club.R;

import java.util.List;

public class GiftUserAdapter extends BaseQuickAdapter<GiftListBean.GiftTempListBean, BaseViewHolder> {
    public GiftUserAdapter(@Nullable List<GiftListBean.GiftTempListBean> data) {
        super(R.layout.item_user_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftListBean.GiftTempListBean item) {
        // A count of 0 is shown as 1, so the label never reads "x0". For example, count 0 gives
        // "x1" and count 5 gives "x5".
        int count = 1;
        if (item.getCount() != 0) {
            count = item.getCount();
        }
        helper.setText(R.id.tv_number, String.format("x%s", count));
        // Only an isLock value of 1 loads the regular logo; any other value loads the shadow logo.
        if (item.getIsLock() == 1) {
            ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.iv_gift), item.getLogo());
        } else {
            ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.iv_gift), item.getShadowLogo());
        }
    }
}
