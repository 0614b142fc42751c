/*
 * Binds voice-user entries into talent cards the same way as the square list, plus a calling
 * layout driven by the item's voice status. The call and play areas are registered for child
 * clicks. The playing flag sets the play or pause icon and runs or cancels the wave animation.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.net.Uri;
import android.widget.ImageView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.VoiceUserData;

import goodnight.not.club.R;

public class CallTalentAdapter extends BaseQuickAdapter<VoiceUserData, BaseViewHolder> {

    public CallTalentAdapter() {
        super(R.layout.item_call_talent);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceUserData item) {

        ImageLoader.loadImageSimple((ImageView) helper.getView(R.id.img_avatar), item.getAvatar());
        helper.setText(R.id.tv_name, item.getNickname());

        ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_level), ClubUtils.getCharmIcon(item.getCharmLevel()));

        helper.setText(R.id.tv_price,String.format("%s钻石/分钟", ClubUtils.toIntString(item.getVoicePrice())));

        // The length comes from the intro URL's duration query parameter, so ...?duration=8
        // renders as 8''.
        Uri mUri = Uri.parse(item.getVoiceIntroduce());
        String voiceDuration = mUri.getQueryParameter("duration");
        helper.setText(R.id.tv_voice_duration, String.format("%s\'\'", voiceDuration));

        // setGone shows the view when its flag is true, so only a voice status of 1 shows the
        // calling layout and every other value hides it.
        helper.setGone(R.id.layout_calling, item.getVoiceStatus() == 1);

        helper.addOnClickListener(R.id.layout_call);
        helper.addOnClickListener(R.id.layout_play_voice);

        LottieAnimationView lottieAnimationView = helper.getView(R.id.anim_voice_status);

        if (item.isPlaying()) {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_play), R.mipmap.icon_square_voice_pause);
            lottieAnimationView.playAnimation();
        } else {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_play), R.mipmap.icon_square_voice_play);
            lottieAnimationView.cancelAnimation();
        }
    }
}
