/*
 * Connects EditPersonalInfoActivity to its layout: the constructor finds each required view by id
 * in source, writes it into the activity's matching field, and for each of the 12 clickable ids
 * installs a debouncing listener that forwards to the activity's onClick. Those 12 views are also
 * kept here, so unbind can detach their listeners after clearing all 16 activity fields. unbind
 * may be called once; a second call throws.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class EditPersonalInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a second unbind call is detected.
     */
    private EditPersonalInfoActivity target;

    /**
     * Each of the following view fields holds one clicked view only so that unbind can remove its
     * listener.
     */
    private View llBwhView;

    private View llVoiceDetailView;

    private View llNickNameView;

    private View llUserAgeView;

    private View llUserAvatarView;

    private View llHeightView;

    private View llWeightView;

    private View llNightClubView;

    private View llMusicView;

    private View tvCopyIdView;

    private View llProfessionView;

    private View llLabelView;

    /**
     * A view is looked up from source, and a missing view or one of the wrong type raises an error
     * naming the field or method in the description string. This constructor must run on the UI
     * thread.
     */
    @UiThread
    public EditPersonalInfoActivity_ViewBinding(EditPersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tvUserUnionCode = Utils.findRequiredViewAsType(source, R.id.tv_user_union_code, "field 'tvUserUnionCode'", TextView.class);
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
        target.tvHeightInfo = Utils.findRequiredViewAsType(source, R.id.tv_height_info, "field 'tvHeightInfo'", TextView.class);
        target.tvWeightInfo = Utils.findRequiredViewAsType(source, R.id.tv_weight_info, "field 'tvWeightInfo'", TextView.class);
        // These ids are both stored in an activity field and clicked, so one lookup serves both:
        // findRequiredView, then castView to LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_bwh, "field 'llBwh' and method 'onClick'");
        target.llBwh = Utils.castView(view, R.id.ll_bwh, "field 'llBwh'", LinearLayout.class);
        llBwhView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while a previous one
        // is still being handled, so a double tap opens only one dialog or activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBwhInfo = Utils.findRequiredViewAsType(source, R.id.tv_bwh_info, "field 'tvBwhInfo'", TextView.class);
        target.tvNightClubLabel = Utils.findRequiredViewAsType(source, R.id.tv_night_club_label, "field 'tvNightClubLabel'", TextView.class);
        target.tvMusicLabel = Utils.findRequiredViewAsType(source, R.id.tv_music_label, "field 'tvMusicLabel'", TextView.class);
        target.tvProfessionInfo = Utils.findRequiredViewAsType(source, R.id.tv_profession_info, "field 'tvProfessionInfo'", TextView.class);
        target.tvUserLocation = Utils.findRequiredViewAsType(source, R.id.tv_user_location, "field 'tvUserLocation'", TextView.class);
        target.tvLabelStatus = Utils.findRequiredViewAsType(source, R.id.tv_label_status, "field 'tvLabelStatus'", TextView.class);
        target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_voice_detail, "field 'llVoiceDetail' and method 'onClick'");
        target.llVoiceDetail = Utils.castView(view, R.id.ll_voice_detail, "field 'llVoiceDetail'", LinearLayout.class);
        llVoiceDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNickNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_nick_name_title, "field 'tvNickNameTitle'", TextView.class);
        // These rows have no activity field; they are only looked up to receive clicks.
        view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
        llNickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_age, "method 'onClick'");
        llUserAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_avatar, "method 'onClick'");
        llUserAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_height, "method 'onClick'");
        llHeightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weight, "method 'onClick'");
        llWeightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_night_club, "method 'onClick'");
        llNightClubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_music, "method 'onClick'");
        llMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The copy button is a clickable view of its own, separate from the tv_user_union_code
        // text it copies.
        view = Utils.findRequiredView(source, R.id.tv_copy_id, "method 'onClick'");
        tvCopyIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_profession, "method 'onClick'");
        llProfessionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_label, "method 'onClick'");
        llLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears target first, so a repeated call finds it null and throws IllegalStateException.
     * After unbinding, the activity's view fields are null and must not be used.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditPersonalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUserUnionCode = null;
        target.ivUserAvatar = null;
        target.tvNickName = null;
        target.tvUserAge = null;
        target.tvHeightInfo = null;
        target.tvWeightInfo = null;
        target.llBwh = null;
        target.tvBwhInfo = null;
        target.tvNightClubLabel = null;
        target.tvMusicLabel = null;
        target.tvProfessionInfo = null;
        target.tvUserLocation = null;
        target.tvLabelStatus = null;
        target.rvLabel = null;
        target.llVoiceDetail = null;
        target.tvNickNameTitle = null;

        // Listeners are removed before the references are dropped, so the views no longer hold a
        // listener that calls into the activity.
        llBwhView.setOnClickListener(null);
        llBwhView = null;
        llVoiceDetailView.setOnClickListener(null);
        llVoiceDetailView = null;
        llNickNameView.setOnClickListener(null);
        llNickNameView = null;
        llUserAgeView.setOnClickListener(null);
        llUserAgeView = null;
        llUserAvatarView.setOnClickListener(null);
        llUserAvatarView = null;
        llHeightView.setOnClickListener(null);
        llHeightView = null;
        llWeightView.setOnClickListener(null);
        llWeightView = null;
        llNightClubView.setOnClickListener(null);
        llNightClubView = null;
        llMusicView.setOnClickListener(null);
        llMusicView = null;
        tvCopyIdView.setOnClickListener(null);
        tvCopyIdView = null;
        llProfessionView.setOnClickListener(null);
        llProfessionView = null;
        llLabelView.setOnClickListener(null);
        llLabelView = null;
    }
}
