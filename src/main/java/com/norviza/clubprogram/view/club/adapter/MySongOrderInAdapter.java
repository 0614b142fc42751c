/*
 * Binds song-request records with requester name, avatar, level badge, song name and time, then
 * lays out each row for one of three modes fixed at construction. Mode 1 shows the action area
 * with a countdown to the acceptance deadline. Mode 2 shows a voice recording player with its
 * duration, and any other mode shows the disabled state. Taps on confirm, cancel, the voice area
 * and the avatar reach the base adapter's item-child click listener in every mode.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.net.Uri;
import android.widget.ImageView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.SongOrderInBean;

import goodnight.not.club.R;

public class MySongOrderInAdapter extends BaseQuickAdapter<SongOrderInBean, BaseViewHolder> {

    /**
     * Set once in the constructor and has no setter, so one adapter instance renders every row in
     * the same mode.
     */
    private int mode;

    public MySongOrderInAdapter(int layoutResId, int mode) {
        super(layoutResId);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, SongOrderInBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.img_avatar), item.getAvatar());
        LottieAnimationView lavVoice = helper.getView(R.id.iv_voice);

        // Sex 1 shows the VIP icon and any other value shows the charm icon. The charm level is a
        // boxed number unwrapped with intValue, so it must be non-null.
        if (item.getSex() == 1) {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_user_level), ClubUtils.getVipIcon((int) item.getVip()));
        } else {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_user_level), ClubUtils.getCharmIcon(item.getCharmLevel().intValue()));
        }
        helper.setText(R.id.tv_song_name, "点唱歌名：" + item.getSongName());
        helper.setText(R.id.tv_time, item.getGmtCreate());

        switch (mode) {
            case 1:
                // The flag passed to setGone means visible: true shows the view and false hides
                // it.
                helper.setGone(R.id.view_action, true);
                helper.setGone(R.id.view_song_name, true);
                helper.setGone(R.id.layout_voice, false);
                helper.setGone(R.id.tv_count_down, true);
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_song_status), R.mipmap.bg_song_order_item_enable);
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_song_status_icon), R.mipmap.icon_song_order_enable);
                // Stops any animation left on this recycled view by a row bound to it earlier.
                lavVoice.cancelAnimation();
                //倒计时
                helper.setText(R.id.tv_count_down, ClubUtils.formatCountdown(item.getAcceptEndTime()));
                break;
            case 2:
                helper.setGone(R.id.view_action, false);
                helper.setGone(R.id.view_song_name, false);
                helper.setGone(R.id.layout_voice, true);
                helper.setGone(R.id.tv_count_down, true);
                helper.setText(R.id.tv_count_down, "点唱歌名：" + item.getSongName());
                // The duration comes from the recording URL's duration query parameter, so a URL
                // ending in ?duration=15 shows 15''. If the parameter is absent, the value is null
                // and the text reads null''.
                String durationString = Uri.parse(item.getSongRecording()).getQueryParameter("duration");
                helper.setText(R.id.tv_duration, String.format("%s''", durationString));
                // isPlaying is read from the item, so starting or stopping playback means updating
                // the item and rebinding. The paused branch cancels the animation so a recycled
                // row does not keep playing it.
                if (item.isPlaying()) {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_pause);
                    lavVoice.setAnimation("voicenew.json");
                    lavVoice.playAnimation();
                } else {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_play);
                    lavVoice.setAnimation("voicenew.json");
                    lavVoice.cancelAnimation();
                }
                break;
            default:
                helper.setGone(R.id.view_action, false);
                helper.setGone(R.id.view_song_name, true);
                helper.setGone(R.id.layout_voice, false);
                helper.setGone(R.id.tv_count_down, false);
                ImageLoader.loadImageDefault((ImageView) helper.getView(R.id.img_song_status), item.getAvatar());
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_song_status), R.mipmap.bg_song_order_item_disable);
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_song_status_icon), R.mipmap.icon_song_order_disable);
                lavVoice.cancelAnimation();
                break;
        }

        helper.addOnClickListener(R.id.tv_confirm);
        helper.addOnClickListener(R.id.tv_cancel);
        helper.addOnClickListener(R.id.layout_voice);
        helper.addOnClickListener(R.id.img_avatar);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }

}
