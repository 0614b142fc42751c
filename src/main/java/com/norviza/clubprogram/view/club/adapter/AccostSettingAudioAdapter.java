/*
 * Binds audio accost templates: the content string is read as a URI whose duration parameter gives
 * the shown length, the play flag drives the icon and Lottie animation, and the status picks
 * between a checking label and a reply-rate plus delete button. Clicks on the voice area and the
 * delete icon are registered as child clicks for the owning screen to handle.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.net.Uri;
import android.widget.ImageView;

import util.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;

import goodnight.not.club.R;

public class AccostSettingAudioAdapter extends BaseQuickAdapter<AccostTemplateBean, BaseViewHolder> {

    public AccostSettingAudioAdapter( ) {
        super(R.layout.item_accost_settting_audio);
    }
    @Override
    protected void convert(BaseViewHolder helper, AccostTemplateBean item) {
        // In this adapter library setGone(id, true) makes the view visible and false makes it
        // GONE.
        helper.setGone(R.id.layout_voice, true);
        Uri uri = Uri.parse(item.getContent());
        // For example, content ending in "?duration=12" shows "12''".
        helper.setText(R.id.tv_duration, String.format("%s''", uri.getQueryParameter("duration")));
        LottieAnimationView lottieAnimationView = helper.getView(R.id.iv_voice);
        // The animation asset is set in both branches, so a recycled row always has the same
        // animation loaded before it is played or cancelled.
        if (item.isPlaying()) {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_pause);
            lottieAnimationView.setAnimation("voicenew.json");
            lottieAnimationView.playAnimation();
        } else {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_play);
            lottieAnimationView.setAnimation("voicenew.json");
            lottieAnimationView.cancelAnimation();
        }
        // Status 1 shows the checking label and hides the reply rate and delete button; any other
        // status shows the rate and the delete button.
        if (item.getStatus() == 1) {
            helper.setGone(R.id.tv_accost_checking, true);
            helper.setGone(R.id.tv_accost_reply_content, false);
            helper.setGone(R.id.img_accost_delete, false);
        } else {
            helper.setGone(R.id.tv_accost_checking, false);
            helper.setGone(R.id.tv_accost_reply_content, true);
            helper.setGone(R.id.img_accost_delete, true);
            // The success rate string is parsed, scaled by 100 and truncated: "0.357" gives 35.7
            // and then "35%". A value that is not a number makes Double.valueOf throw
            // NumberFormatException.
            String rate = (int) (Double.valueOf(item.getSuccessRate()) * 100) + "%";
            helper.setText(R.id.tv_accost_reply_content, "回复率" + rate);
            helper.addOnClickListener(R.id.img_accost_delete);
        }
        // The voice area is clickable on every row, whatever the status, so the screen can start
        // or stop playback.
        helper.addOnClickListener(R.id.layout_voice);
        helper.addOnClickListener(R.id.img_accost_delete);
    }
}
