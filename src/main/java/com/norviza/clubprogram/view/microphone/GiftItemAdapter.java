/*
 * Binds each GiftTemplateData to an item_gift row whose look depends on whether its template id
 * equals the static GiftAdapter.selectedGiftId. The selected gift shows the choose background, a
 * 64 dimension icon and its cartoon image when it has one; every other gift shows its name and a
 * 48 dimension logo. Because selection is read from that shared static field, a change of
 * selection shows only after rows are bound again.
 */
package com.norviza.clubprogram.view.microphone;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ImageLoader;
import app.util.TextLengthUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;

import goodnight.not.club.R;

import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class GiftItemAdapter extends BaseQuickAdapter<GiftTemplateData, BaseViewHolder> {
    public GiftItemAdapter(@Nullable List<GiftTemplateData> data) {
        super(R.layout.item_gift, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, GiftTemplateData item) {
        // In this adapter's setGone a true flag shows the view and false hides it, so the name and
        // the choose background are never visible together.
        holder.setGone(R.id.tv_gift, GiftAdapter.selectedGiftId != item.getGiftTemplateId())
                .setGone(R.id.bg_choose, GiftAdapter.selectedGiftId == item.getGiftTemplateId());
        ImageView imageView = holder.getView(R.id.iv_gift);

        // Fresh params on every bind keep a recycled row from keeping the previous item's size;
        // the height given here is overwritten in both branches below, so only the centring rule
        // and top margin last.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10),0,0);

        // Example: if selectedGiftId is 7, the row for template 7 gets the 64 size, and gets its
        // logo only when its cartoon URL is null or empty.
        if (GiftAdapter.selectedGiftId == item.getGiftTemplateId()){
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_64);
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_64);
            if (TextLengthUtils.isEmptyOrNull(item.getCartoonUrl())) {
                ImageLoader.loadImageDefault(holder.getView(R.id.iv_gift), item.getLogo());
            }else {
                ImageLoader.loadImage(imageView,item.getCartoonUrl());
            }
        }else {
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_48);
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_48);
            ImageLoader.loadImageDefault(holder.getView(R.id.iv_gift), item.getLogo());
        }
        imageView.setLayoutParams(params);
        holder.setText(R.id.tv_gift, item.getName());
        holder.setText(R.id.tv_price, String.valueOf(item.getDiamond()));
        //判断是否有标签图片
        if (!TextLengthUtils.isEmptyOrNull(item.getLabelUrl())) {
            holder.setGone(R.id.iv_label, true);
            Glide.with(mContext).asBitmap().load(item.getLabelUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ImageView view = holder.getView(R.id.iv_label);
                    view.setImageBitmap(resource);
                }
            });
        } else {
            holder.setGone(R.id.iv_label,false);
        }
    }
}
