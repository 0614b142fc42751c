/*
 * Connects a VoiceRecordActivity to its layout. The constructor finds eight views by id and stores
 * them in the activity's fields. Four of them (change text, center icon, cancel, send) get click
 * listeners that all forward to the activity's single onViewClicked, which tells them apart by
 * view id. The four clickable views are also kept here so unbind can remove their listeners as
 * well as clear the activity's fields; unbind may be called only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.CircularProgressView;

import goodnight.not.club.R;

public class VoiceRecordActivity_ViewBinding implements Unbinder {
    private VoiceRecordActivity target;

    /**
     * Held only so unbind can detach the listeners; null after unbind.
     */
    private View viewChange;
    private View viewCenterIcon;
    private View viewSendVoice;
    private View viewCancelRecord;

    @UiThread
    public VoiceRecordActivity_ViewBinding(final VoiceRecordActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and cast are separate steps so the same view object can be stored in the field
        // and also given the listener. The lookup throws when the id is missing, and the cast
        // throws when the type differs.
        view = Utils.findRequiredView(source, R.id.iv_change, "field 'ivChange' and method 'onViewClicked'");
        target.ivChange = Utils.castView(view, R.id.iv_change, "field 'ivChange'", ImageView.class);
        viewChange = view;
        // The debouncing base class suppresses a click that arrives in quick succession after
        // another, which keeps a double tap from toggling the center icon's record or play state
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
        target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
        viewCenterIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
        target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
        viewCancelRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
        target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
        viewSendVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressBarPlay = Utils.findRequiredViewAsType(source, R.id.progress_bar_play, "field 'progressBarPlay'", CircularProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceRecordActivity target = this.target;
        // Guards against a second unbind, with a null target as the marker.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivChange = null;
        target.tvContent = null;
        target.ivVoice = null;
        target.tvVoiceDuration = null;
        target.ivCenterIcon = null;
        target.ivCancelRecord = null;
        target.ivSendVoice = null;
        target.progressBarPlay = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, each of
        // which captures the activity.
        viewChange.setOnClickListener(null);
        viewChange = null;
        viewCenterIcon.setOnClickListener(null);
        viewCenterIcon = null;
        viewCancelRecord.setOnClickListener(null);
        viewCancelRecord = null;
        viewSendVoice.setOnClickListener(null);
        viewSendVoice = null;
    }
}
