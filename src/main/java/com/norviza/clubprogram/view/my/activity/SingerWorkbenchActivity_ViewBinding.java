/*
 * Looks up each view of the singer workbench layout once, at construction, and stores it in the
 * activity's field; clickable views are also kept in a private reference here. Ten views forward
 * their clicks. Six of them also fill a field, and four (tv_update_cover, tv_update_song,
 * iv_close_voice_bottom, layout_singer_price and layout_singer_switch among the listener-only
 * group) exist here only as listener holders. unbind nulls the activity's eighteen fields and then
 * detaches and drops each listener holder. The activity must not touch its bound fields after
 * unbind.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norviza.clubprogram.widget.CircularProgressView;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

/**
 * Binds the views of the SingerWorkbenchActivity layout to its fields and sends every bound
 * click to the single onViewClicked handler. unbind() undoes both.
 */
public class SingerWorkbenchActivity_ViewBinding implements Unbinder {
    /**
     * A null target marks the binding as released; unbind relies on this to refuse a second call.
     */
    private SingerWorkbenchActivity target;

    /**
     * These view references are used only by unbind to remove click listeners; nothing else reads
     * them.
     */
    private View viewTvUpdateCover;

    private View viewTvUpdateSong;

    private View viewIvCenterIcon;

    private View viewIvCancelRecord;

    private View viewIvSendVoice;

    private View viewLayoutVoice;

    private View viewIvCloseVoiceBottom;

    private View viewLayoutSingerPrice;

    private View viewLayoutSingerSwitch;

    private View viewTvSingerLevel;

    @UiThread
    public SingerWorkbenchActivity_ViewBinding(final SingerWorkbenchActivity target, View source) {
        this.target = target;

        // A reused scratch variable; each clickable lookup is stored in its own field before the
        // next one overwrites it.
        View view;
        target.statusSwitchTv = Utils.findRequiredViewAsType(source, R.id.tv_singer_status, "field 'statusSwitchTv'", TextView.class);
        target.statusSwitchImg = Utils.findRequiredViewAsType(source, R.id.img_singer_status_switch, "field 'statusSwitchImg'", ImageView.class);
        // The text passed in names both the field and the method, so a missing tv_singer_level id
        // reports both in the exception.
        view = Utils.findRequiredView(source, R.id.tv_singer_level, "field 'singerLevelTv' and method 'onViewClicked'");
        target.singerLevelTv = Utils.castView(view, R.id.tv_singer_level, "field 'singerLevelTv'", TextView.class);
        viewTvSingerLevel = view;
        // The debouncing listener drops taps that arrive before the main thread re-enables clicks,
        // so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.singerPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_singer_price, "field 'singerPriceTv'", TextView.class);
        // iv_photo must be a RoundRectImageView and iv_voice a LottieAnimationView; a layout that
        // changes either type fails at this lookup.
        target.imgRealPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'imgRealPhoto'", RoundRectImageView.class);
        target.voicePlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'voicePlayAnim'", LottieAnimationView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.songNameTv = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'songNameTv'", TextView.class);
        // The view_record id is bound as a FrameLayout to recordLayout, while layout_voice below
        // is both a field and a click source.
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'recordLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_voice, "field 'realVoiceLayout' and method 'onViewClicked'");
        target.realVoiceLayout = Utils.castView(view, R.id.layout_voice, "field 'realVoiceLayout'", FrameLayout.class);
        viewLayoutVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.img_voice, "field 'ivVoice'", ImageView.class);
        // progress_bar_play must be the custom CircularProgressView, not a platform progress bar.
        target.progressBarPlay = Utils.findRequiredViewAsType(source, R.id.progress_bar_play, "field 'progressBarPlay'", CircularProgressView.class);
        target.imgVoiceControl = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'imgVoiceControl'", ImageView.class);
        // The et_content id fills the field songNameEd.
        target.songNameEd = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'songNameEd'", EditText.class);
        target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
        target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
        viewIvCenterIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
        target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
        viewIvCancelRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
        target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
        viewIvSendVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the views get a listener but no activity field, so the activity can only
        // tell them apart inside onViewClicked by id.
        view = Utils.findRequiredView(source, R.id.tv_update_cover, "method 'onViewClicked'");
        viewTvUpdateCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_update_song, "method 'onViewClicked'");
        viewTvUpdateSong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_voice_bottom, "method 'onViewClicked'");
        viewIvCloseVoiceBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The whole price row and the whole switch row are clickable, not just the text and image
        // fields bound above.
        view = Utils.findRequiredView(source, R.id.layout_singer_price, "method 'onViewClicked'");
        viewLayoutSingerPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_singer_switch, "method 'onViewClicked'");
        viewLayoutSingerSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SingerWorkbenchActivity target = this.target;
        // A second unbind throws because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the eighteen views that have fields are nulled here; the four listener-only views
        // have no field to clear.
        target.statusSwitchTv = null;
        target.statusSwitchImg = null;
        target.singerLevelTv = null;
        target.singerPriceTv = null;
        target.imgRealPhoto = null;
        target.voicePlayAnim = null;
        target.tvDuration = null;
        target.songNameTv = null;
        target.recordLayout = null;
        target.realVoiceLayout = null;
        target.ivVoice = null;
        target.progressBarPlay = null;
        target.imgVoiceControl = null;
        target.songNameEd = null;
        target.tvVoiceDuration = null;
        target.ivCenterIcon = null;
        target.ivCancelRecord = null;
        target.ivSendVoice = null;

        // Each listener is removed before its reference is dropped. Otherwise the captured target
        // could still receive onViewClicked after unbind.
        viewTvSingerLevel.setOnClickListener(null);
        viewTvSingerLevel = null;
        viewLayoutVoice.setOnClickListener(null);
        viewLayoutVoice = null;
        viewIvCenterIcon.setOnClickListener(null);
        viewIvCenterIcon = null;
        viewIvCancelRecord.setOnClickListener(null);
        viewIvCancelRecord = null;
        viewIvSendVoice.setOnClickListener(null);
        viewIvSendVoice = null;
        viewTvUpdateCover.setOnClickListener(null);
        viewTvUpdateCover = null;
        viewTvUpdateSong.setOnClickListener(null);
        viewTvUpdateSong = null;
        viewIvCloseVoiceBottom.setOnClickListener(null);
        viewIvCloseVoiceBottom = null;
        viewLayoutSingerPrice.setOnClickListener(null);
        viewLayoutSingerPrice = null;
        viewLayoutSingerSwitch.setOnClickListener(null);
        viewLayoutSingerSwitch = null;
    }
}
