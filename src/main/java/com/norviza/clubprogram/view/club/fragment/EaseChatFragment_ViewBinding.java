/*
 * Binds the chat screen's views into an EaseChatFragment: the constructor looks up each view by
 * its resource id inside the given root view, casts it and stores it in the fragment's matching
 * field. The fields cover the two SVGA animation views, the gift animation layout, the intimacy,
 * VIP, charm and friend-level views, the title area and the wish-gift views. The fragment can use
 * these fields only between construction and unbind(), which sets every one of them back to null.
 * Create it once per inflated view, on the UI thread.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import goodnight.not.club.R;

public class EaseChatFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled in; unbind() sets this to null, and a null value is what
     * marks the bindings as already cleared.
     */
    private EaseChatFragment target;

    @UiThread
    public EaseChatFragment_ViewBinding(EaseChatFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is not found under
        // source or the view is not of the given class; the quoted field name is used in that
        // error message, so a layout change fails here rather than later with a null field.
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
        target.cartoonImg = Utils.findRequiredViewAsType(source, R.id.img_cartoon, "field 'cartoonImg'", ImageView.class);
        target.layoutChatGiftAnimation = Utils.findRequiredViewAsType(source, R.id.layout_chat_gift_animation, "field 'layoutChatGiftAnimation'", RelativeLayout.class);
        target.ivChatGift = Utils.findRequiredViewAsType(source, R.id.iv_chat_gift, "field 'ivChatGift'", ImageView.class);
        target.giftNumAnimation = Utils.findRequiredViewAsType(source, R.id.giftNumAnimation, "field 'giftNumAnimation'", SVGAImageView.class);
        // Despite its name, layoutWarn is looked up and cast as an ImageView, so the view with
        // this id in the layout must be an ImageView.
        target.layoutWarn = Utils.findRequiredViewAsType(source, R.id.layout_warn, "field 'layoutWarn'", ImageView.class);
        target.intimacyLevelImg = Utils.findRequiredViewAsType(source, R.id.img_intimacy_level, "field 'intimacyLevelImg'", ImageView.class);
        target.intimacyValueTv = Utils.findRequiredViewAsType(source, R.id.tv_intimacy_value, "field 'intimacyValueTv'", TextView.class);
        target.userVipView = Utils.findRequiredViewAsType(source, R.id.layout_user_vip, "field 'userVipView'", FrameLayout.class);
        target.userCharmView = Utils.findRequiredViewAsType(source, R.id.layout_user_charm, "field 'userCharmView'", FrameLayout.class);
        target.friendLevelImg = Utils.findRequiredViewAsType(source, R.id.img_friend_level, "field 'friendLevelImg'", ImageView.class);
        target.titleRightView = Utils.findRequiredViewAsType(source, R.id.view_title_right, "field 'titleRightView'", LinearLayout.class);
        target.wishGiftLayout = Utils.findRequiredViewAsType(source, R.id.layout_wish_gift, "field 'wishGiftLayout'", FrameLayout.class);
        target.closeWishGiftImg = Utils.findRequiredViewAsType(source, R.id.img_close_wish_gift, "field 'closeWishGiftImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EaseChatFragment target = this.target;
        // A second call to unbind() fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is set to null so the fragment no longer refers to views from the inflated
        // layout once it is unbound; code that touches these fields after this point gets null.
        target.svgaImageView = null;
        target.cartoonImg = null;
        target.layoutChatGiftAnimation = null;
        target.ivChatGift = null;
        target.giftNumAnimation = null;
        target.layoutWarn = null;
        target.intimacyLevelImg = null;
        target.intimacyValueTv = null;
        target.userVipView = null;
        target.userCharmView = null;
        target.friendLevelImg = null;
        target.titleRightView = null;
        target.wishGiftLayout = null;
        target.closeWishGiftImg = null;
    }
}
