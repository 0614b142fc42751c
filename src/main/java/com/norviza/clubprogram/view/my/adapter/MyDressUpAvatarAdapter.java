/*
 * Lists the avatar frames a user owns, each with its image, name and expiry time, a use button,
 * and a buy button for type 1 frames. An item with avatarFrameId 0 stands for the default frame:
 * its image depends on the current user's sex and its texts are fixed. Button taps are forwarded
 * to a ClickListener set through setUseListener, and when none is set, taps do nothing. Each bind
 * redraws the row from the item's own selected and using flags.
 */
package com.norviza.clubprogram.view.my.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.ImageLoader;
import app.util.TextLengthUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.AvatarFrameBean;

import goodnight.not.club.R;

import java.text.SimpleDateFormat;

public class MyDressUpAvatarAdapter extends BaseQuickAdapter<AvatarFrameBean, BaseViewHolder> {
    /**
     * This is null until setUseListener is called, and both click handlers check it before
     * calling.
     */
    private ClickListener clickListener;


    public void setUseListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MyDressUpAvatarAdapter() {
        super(R.layout.item_dress_up_avatar_high);
    }

    @Override
    protected void convert(BaseViewHolder helper, AvatarFrameBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.img_avatar_frame);
        ImageView labelView = (ImageView) helper.getView(R.id.img_label);
        TextView nameView = (TextView) helper.getView(R.id.tv_name);
        TextView descView = (TextView) helper.getView(R.id.tv_desc);
        TextView useView = (TextView) helper.getView(R.id.tv_use);
        TextView buyView = (TextView) helper.getView(R.id.tv_buy);
        FrameLayout selectedView = (FrameLayout) helper.getView(R.id.layout_selected);

        // Id 0 is the default frame. Its image is picked from the logged-in user's sex, read
        // through the application singleton, so user info must be available before rows bind.
        if (item.getAvatarFrameId() == 0) {
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                Glide.with(imageView).load(R.drawable.bg_avatar_boy_comment).into(imageView);
            } else {
                Glide.with(imageView).load(R.drawable.bg_avatar_girl_comment).into(imageView);
            }
            labelView.setVisibility(View.GONE);
            nameView.setText("默认头像框");
            descView.setText("默认状态显示");
        } else {
            ImageLoader.loadImage(imageView, item.getImage());
            if (!TextLengthUtils.isEmptyOrNull(item.getLabelUrl())) {
                labelView.setVisibility(View.VISIBLE);
                ImageLoader.loadImageDefault(labelView, item.getLabelUrl());
            } else {
                labelView.setVisibility(View.GONE);
            }
            nameView.setText(item.getName());
            // The expiry time is formatted as "yyyy-MM-dd HH:mm" in the device's default time
            // zone. SimpleDateFormat.format accepts either a Date or a Number of epoch
            // milliseconds.
            descView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getOwnedExpiredTime()));
        }

        if (item.isSelected()) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }

        // A using value of 0 gives a pink "使用" button. Any other value gives a grey "使用中" button,
        // marking the frame currently worn.
        if (item.getUsing() == 0) {
            useView.setText("使用");
            useView.setTextColor(useView.getResources().getColor(R.color.white));
            useView.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
        } else {
            useView.setText("使用中");
            useView.setTextColor(useView.getResources().getColor(R.color.btn_gray_normal));
            useView.setBackgroundResource(R.drawable.gray_gradient_shape_bg);
        }

        // Only type 1 frames offer the buy button.
        if (item.getType() == 1) {
            buyView.setVisibility(View.VISIBLE);
        } else {
            buyView.setVisibility(View.GONE);
        }

        // The listener is reattached on every bind, so a recycled row calls back with its current
        // item. The using flag is read again at tap time, so tapping the frame already in use does
        // nothing, and only the frame id is passed on.
        useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUsing() == 0) {
                    if (clickListener != null)
                        clickListener.use(item.getAvatarFrameId());
                }
            }
        });

        // Buying is not gated by the using flag, and the whole item is passed so the caller has
        // its price data.
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.buy(item);
            }
        });
    }

    /**
     * These callbacks are implemented by the screen hosting the list. buy receives the tapped
     * item, and use receives only the frame id.
     */
    public interface ClickListener {
        void buy(AvatarFrameBean data);

        void use(int avatarFrameId);
    }
}
