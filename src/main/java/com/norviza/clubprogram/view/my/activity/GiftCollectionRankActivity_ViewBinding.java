/*
 * Connects GiftCollectionRankActivity's view fields to the views of a given root through
 * ButterKnife's Unbinder contract. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which fails with the quoted field name when a view is missing or
 * has the wrong type, and keeps the activity so unbind can later clear the same fields. unbind may
 * run once: it drops the reference first, then nulls every bound field, and a second call throws
 * IllegalStateException.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

public class GiftCollectionRankActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get bound; it is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private GiftCollectionRankActivity target;

    @UiThread
    public GiftCollectionRankActivity_ViewBinding(GiftCollectionRankActivity target, View source) {
        this.target = target;

        // Each id must match the view type named here; rankNumTv and rankNumImg, for instance,
        // must be a TextView and an ImageView.
        target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
        target.avatarSecondImg = Utils.findRequiredViewAsType(source, R.id.img_avatar_second, "field 'avatarSecondImg'", ImageView.class);
        target.nameSecondTV = Utils.findRequiredViewAsType(source, R.id.tv_name_second, "field 'nameSecondTV'", TextView.class);
        target.avatarFirstImg = Utils.findRequiredViewAsType(source, R.id.img_avatar_first, "field 'avatarFirstImg'", ImageView.class);
        target.nameFirstTV = Utils.findRequiredViewAsType(source, R.id.tv_name_first, "field 'nameFirstTV'", TextView.class);
        target.avatarThirdImg = Utils.findRequiredViewAsType(source, R.id.img_avatar_third, "field 'avatarThirdImg'", ImageView.class);
        target.nameThirdTV = Utils.findRequiredViewAsType(source, R.id.tv_name_third, "field 'nameThirdTV'", TextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.rankNumTv = Utils.findRequiredViewAsType(source, R.id.tv_rank_number, "field 'rankNumTv'", TextView.class);
        target.rankNumImg = Utils.findRequiredViewAsType(source, R.id.img_rank_icon, "field 'rankNumImg'", ImageView.class);
        target.myContentTv = Utils.findRequiredViewAsType(source, R.id.tv_my_content, "field 'myContentTv'", TextView.class);
        target.giftNumTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'giftNumTv'", TextView.class);
        target.myInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_my_info, "field 'myInfoLayout'", FrameLayout.class);
        target.avatarFrameView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'avatarFrameView'", AvatarFrameView.class);
        target.sendGiftThird = Utils.findRequiredViewAsType(source, R.id.img_send_gift_third, "field 'sendGiftThird'", ImageView.class);
        target.sendGiftSecond = Utils.findRequiredViewAsType(source, R.id.img_send_gift_second, "field 'sendGiftSecond'", ImageView.class);
        target.sendGiftFirst = Utils.findRequiredViewAsType(source, R.id.img_send_gift_first, "field 'sendGiftFirst'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftCollectionRankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        // After this the activity must not touch these views, since each field is null.
        target.backTv = null;
        target.avatarSecondImg = null;
        target.nameSecondTV = null;
        target.avatarFirstImg = null;
        target.nameFirstTV = null;
        target.avatarThirdImg = null;
        target.nameThirdTV = null;
        target.recycleView = null;
        target.rankNumTv = null;
        target.rankNumImg = null;
        target.myContentTv = null;
        target.giftNumTv = null;
        target.myInfoLayout = null;
        target.avatarFrameView = null;
        target.sendGiftThird = null;
        target.sendGiftSecond = null;
        target.sendGiftFirst = null;
    }
}
