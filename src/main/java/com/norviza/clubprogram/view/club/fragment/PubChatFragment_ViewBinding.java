/*
 * Binds the public chat screen's views into a PubChatFragment by looking up each resource id under
 * the root view and storing the cast view in the fragment's field. This covers the two SVGA
 * animation views, the gift animation layout and image, the warning image, the chat count text and
 * the invite status image. unbind() clears all of these fields and can run only once per binding.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import goodnight.not.club.R;

public class PubChatFragment_ViewBinding implements Unbinder {

    private PubChatFragment target;

    @UiThread
    public PubChatFragment_ViewBinding(PubChatFragment target, View source) {
        // The target is kept only so that unbind() can find and clear the same fragment later.
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has a different class,
        // so a mismatched layout fails as soon as the binding is made.
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
        target.layoutChatGiftAnimation = Utils.findRequiredViewAsType(source, R.id.layout_chat_gift_animation, "field 'layoutChatGiftAnimation'", RelativeLayout.class);
        target.ivChatGift = Utils.findRequiredViewAsType(source, R.id.iv_chat_gift, "field 'ivChatGift'", ImageView.class);
        target.giftNumAnimation = Utils.findRequiredViewAsType(source, R.id.giftNumAnimation, "field 'giftNumAnimation'", SVGAImageView.class);
        target.layoutWarn = Utils.findRequiredViewAsType(source, R.id.layout_warn, "field 'layoutWarn'", ImageView.class);
        target.tvChatCount = Utils.findRequiredViewAsType(source, R.id.tv_chat_count, "field 'tvChatCount'", TextView.class);
        target.imgOpenStatus = Utils.findRequiredViewAsType(source, R.id.img_invite_open_status, "field 'imgOpenStatus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PubChatFragment target = this.target;
        // Null target means unbind() already ran, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svgaImageView = null;
        target.layoutChatGiftAnimation = null;
        target.ivChatGift = null;
        target.giftNumAnimation = null;
        target.layoutWarn = null;
        target.tvChatCount = null;
        target.imgOpenStatus = null;
    }
}
