/*
 * Binds each voice-user entry into a square-list card showing avatar, nickname, charm-level icon,
 * per-minute price and the length of the voice intro, which is read from its URL. The call and
 * play areas are registered for the adapter's child-click listener. The item's playing flag then
 * picks the play or pause icon and starts or stops the wave animation.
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

public class CallSquareAdapter extends BaseQuickAdapter<VoiceUserData, BaseViewHolder> {

    public CallSquareAdapter() {
        super(R.layout.item_call_square);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceUserData item) {


        ImageLoader.loadImageSimple((ImageView) helper.getView(R.id.img_avatar), item.getAvatar());
        helper.setText(R.id.tv_name, item.getNickname());

        ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_level), ClubUtils.getCharmIcon(item.getCharmLevel()));

        // The price passes through ClubUtils.toIntString before the per-minute diamond unit is
        // appended.
        helper.setText(R.id.tv_price,String.format("%s钻石/分钟", ClubUtils.toIntString(item.getVoicePrice())));

        // The length is the intro URL's duration query parameter, so a URL ending in ?duration=15
        // shows 15''.
        Uri mUri = Uri.parse(item.getVoiceIntroduce());
        String voiceDuration = mUri.getQueryParameter("duration");
        helper.setText(R.id.tv_voice_duration, String.format("%s\'\'", voiceDuration));

        helper.addOnClickListener(R.id.layout_call);
        helper.addOnClickListener(R.id.layout_play_voice);

        LottieAnimationView lottieAnimationView = helper.getView(R.id.anim_voice_status);

        // Both branches set the icon and the animation, so a recycled card never keeps the
        // previous item's playing state.
        if (item.isPlaying()) {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_play), R.mipmap.icon_square_voice_pause);
            lottieAnimationView.playAnimation();
        } else {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_play), R.mipmap.icon_square_voice_play);
            lottieAnimationView.cancelAnimation();
        }

    }
}
