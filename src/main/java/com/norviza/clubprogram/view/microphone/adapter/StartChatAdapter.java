/*
 * Binds each AccostsUserData into a chat-start row showing the avatar with its frame, the nickname
 * with an optional VIP icon, the formatted IP location and a red-packet icon. Taps on the chat
 * icon and the red-packet icon are registered as child clicks, so they reach BaseQuickAdapter's
 * child-click callback instead of a handler here.
 */
package com.norviza.clubprogram.view.microphone.adapter;

import android.widget.TextView;

import app.util.ClubUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.AccostsUserData;
import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

public class StartChatAdapter extends BaseQuickAdapter<AccostsUserData, BaseViewHolder> {

    public StartChatAdapter() {
        super(R.layout.item_start_chat);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccostsUserData item) {
        AvatarFrameView avatarView = helper.getView(R.id.view_avatar);
        avatarView.bindAvatarWithFrame(item.getAvatar(), item.getAvatarFrame(), 1, 0);
        TextView userName = helper.getView(R.id.tv_boy_name);
        userName.setText(item.getNickname());
        helper.setText(R.id.tv_location, ClubUtils.formatIpLocation(item.getIpLocationName()));
        // The else branch clears the drawables so that a reused row does not keep the previous
        // user's VIP icon.
        if (item.getVip() > 0) {
            userName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    ClubUtils.getVipIcon(item.getVip()), 0);
        } else {
            userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        helper.addOnClickListener(R.id.iv_chat_icon);

        // The icon is shown only when the value is exactly 1. Its click is registered either way.
        helper.setVisible(R.id.img_redbag, item.getHasChatAwardOfTwentyFive() == 1);//是否显示开聊红包
        helper.addOnClickListener(R.id.img_redbag);
    }
}
