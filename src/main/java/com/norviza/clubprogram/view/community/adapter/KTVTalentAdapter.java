/*
 * Binds each recommended singer into one item_ktv_talent row. A row holds a sex-based background
 * and level icon, a singer level icon, a voice sample with its duration, cover and avatar images,
 * the order count, location, song name and order price. The voice control icon and Lottie
 * animation follow the item's isPlaying flag, so the host toggles playback by changing that flag
 * and rebinding. Taps on the cover, voice panel, confirm and report buttons are passed to the host
 * through child-click listeners.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.SingerInfoBean;

import goodnight.not.club.R;

/**
 * @description: 推荐歌手排行
 */
public class KTVTalentAdapter extends BaseQuickAdapter<SingerInfoBean, BaseViewHolder> {

    public KTVTalentAdapter() {
        super(R.layout.item_ktv_talent);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingerInfoBean item) {
        // The sample's length is read from the "duration" query parameter of the recording URL.
        // For example, "...?duration=45" shows as 45''.
        Uri voiceUri = Uri.parse(item.getSongRecording());
        String duration = voiceUri.getQueryParameter("duration");

        LottieAnimationView imgProgress = helper.getView(R.id.iv_voice);
        LinearLayout view_background = helper.getView(R.id.view_background);
        // Sex 1 gets the male background and VIP icon. Every other value gets the female
        // background and the charm icon.
        if (item.getSex() == 1) {
            //男
            view_background.setBackgroundResource(R.mipmap.bg_ktv_item_male);
            helper.setImageResource(R.id.img_user_level, ClubUtils.getVipIcon(item.getVip()));
        } else {
            //女
            view_background.setBackgroundResource(R.mipmap.bg_ktv_item_female);
            helper.setImageResource(R.id.img_user_level, ClubUtils.getCharmIcon(item.getCharmLevel()));
        }

        helper.setImageResource(R.id.img_singer_level, ClubUtils.getSingerLevelIcon(item.getSingerLevel()));

        helper.setGone(R.id.layout_voice, true);
        helper.setText(R.id.tv_duration, String.format("%s''", duration));

        // The cover image is loaded from the value returned by getSongList.
        ImageLoader.loadImageDefault((ImageView) helper.getView(R.id.img_cover), item.getSongList());
        ImageLoader.loadImageDefault((ImageView) helper.getView(R.id.img_avatar), item.getAvatar());

        helper.setText(R.id.tv_order_num, "已接单:" + ClubUtils.formatShortNumber(item.getOrderTimes()));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_location, ClubUtils.formatIpLocation(item.getIpLocationName()));

        helper.setText(R.id.tv_song_name, "Ta的作品：" + item.getSongName());

        // The price is shown as a bare number, with no unit text added.
        helper.setText(R.id.tv_diamond_number, String.valueOf(item.getSongOrderPrice()));

        // Playing shows the pause icon and starts the animation, and idle shows the play icon and
        // cancels it. An empty voice skin uses the default assets, otherwise sex picks the male or
        // female set.
        if (item.isPlaying()) {
            if (TextLengthUtils.isEmptyOrNull(item.getVoiceMsgSkin())) {
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_pause);
                imgProgress.setAnimation("voicenew.json");
                imgProgress.playAnimation();
            } else {
                if (item.getSex() == 1) {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_pause_male);
                    imgProgress.setAnimation("voice_anim_male.json");
                    imgProgress.playAnimation();
                } else {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_pause_female);
                    imgProgress.setAnimation("voice_anim_female.json");
                    imgProgress.playAnimation();
                }
            }
        } else {
            if (TextLengthUtils.isEmptyOrNull(item.getVoiceMsgSkin())) {
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_play);
                imgProgress.setAnimation("voicenew.json");
                imgProgress.cancelAnimation();
            } else {
                if (item.getSex() == 1) {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_play_male);
                    imgProgress.setAnimation("voice_anim_male.json");
                    imgProgress.cancelAnimation();
                } else {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_play_female);
                    imgProgress.setAnimation("voice_anim_female.json");
                    imgProgress.cancelAnimation();
                }
            }
        }

        // The badge is visible only when the champion flag equals 1.
        if (item.getIsVoiceChampion() == 1) {
            helper.setGone(R.id.img_call_talent, true);
        } else {
            helper.setGone(R.id.img_call_talent, false);
        }


        // The ids registered here are the only taps on this row that reach the host.
        helper.addOnClickListener(R.id.img_cover);
        helper.addOnClickListener(R.id.layout_voice);
        helper.addOnClickListener(R.id.tv_confirm);
        helper.addOnClickListener(R.id.tv_report);

    }
}
