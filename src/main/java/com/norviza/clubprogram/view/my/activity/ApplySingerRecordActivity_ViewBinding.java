/*
 * Wires the views of an activity's layout into that activity's fields and click handling, and
 * later undoes the wiring. The constructor finds each required view by id inside the given root,
 * casts it to the field's type and stores it on the target. Eleven of the views also get a
 * debouncing click listener that forwards to the target's single onViewClicked(View), so that
 * method must tell the clicks apart by view id. Each clickable view is also kept in a private
 * field here so unbind can detach its listener, and unbind may run only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ApplySingerRecordActivity_ViewBinding implements Unbinder {
    private ApplySingerRecordActivity target;

    /**
     * These references to the clickable views are held only so unbind can remove their listeners.
     * The delete-photo and bottom-close views have no activity field, so these are their only
     * references.
     */
    private View viewDeletePhoto;

    private View viewCancelRecord;

    private View viewCenterIcon;

    private View viewCover;

    private View viewStartRecord;

    private View viewConfirm;

    private View viewSendVoice;

    private View viewSample;

    private View viewVoiceLayout;

    private View viewCloseVoice;

    private View viewCloseVoiceBottom;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the
     * quoted field or method when an id is absent, and the cast fails with the same description
     * when the view has another class. A layout change that drops or retypes one of these ids
     * therefore fails here at bind time rather than later as a null field.
     */
    @UiThread
    public ApplySingerRecordActivity_ViewBinding(final ApplySingerRecordActivity target, View source) {
        this.target = target;

        // The one local is reused for every clickable view, so each block stores it in its own
        // field before the next lookup overwrites it.
        View view;
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.img_voice, "field 'ivVoice'", ImageView.class);
        target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
        // Clickable views are looked up once as a plain View and then cast into the typed field,
        // because the listener and the unbind bookkeeping need that same untyped reference.
        view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
        target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
        viewCenterIcon = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been released on the main thread, so a quick double tap reaches onViewClicked once.
        // The release flag is shared by all such listeners, so near-simultaneous taps on two
        // different views also produce a single call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed through unchanged so the activity can switch on its
                // id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
        target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
        viewCancelRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
        target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
        viewSendVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler use the one-step lookup and cast, since nothing else needs
        // the raw reference.
        target.progressBarPlay = Utils.findRequiredViewAsType(source, R.id.progress_bar_play, "field 'progressBarPlay'", CircularProgressView.class);
        target.contentEd = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.view_start_record, "field 'startRecordView' and method 'onViewClicked'");
        target.startRecordView = Utils.castView(view, R.id.view_start_record, "field 'startRecordView'", LinearLayout.class);
        viewStartRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sample, "field 'sampleTv' and method 'onViewClicked'");
        target.sampleTv = Utils.castView(view, R.id.tv_sample, "field 'sampleTv'", TextView.class);
        viewSample = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_cover, "field 'coverImg' and method 'onViewClicked'");
        target.coverImg = Utils.castView(view, R.id.img_cover, "field 'coverImg'", ImageView.class);
        viewCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = Utils.castView(view, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgRealPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'imgRealPhoto'", RoundRectImageView.class);
        target.viewRealPhoto = Utils.findRequiredViewAsType(source, R.id.layout_photo, "field 'viewRealPhoto'", FrameLayout.class);
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'recordLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_voice, "field 'realVoiceLayout' and method 'onViewClicked'");
        target.realVoiceLayout = Utils.castView(view, R.id.layout_voice, "field 'realVoiceLayout'", FrameLayout.class);
        viewVoiceLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_voice, "field 'imgCloseVoiceItem' and method 'onViewClicked'");
        target.imgCloseVoiceItem = Utils.castView(view, R.id.iv_close_voice, "field 'imgCloseVoiceItem'", ImageView.class);
        viewCloseVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The animation view comes from R.id.iv_voice, a different id from R.id.img_voice that
        // fills ivVoice, so these two fields hold separate views.
        target.voicePlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'voicePlayAnim'", LottieAnimationView.class);
        target.imgVoiceControl = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'imgVoiceControl'", ImageView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // This view and the bottom-close view have a click handler but no activity field, so the
        // description names only the method.
        view = Utils.findRequiredView(source, R.id.delete_photo, "method 'onViewClicked'");
        viewDeletePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_voice_bottom, "method 'onViewClicked'");
        viewCloseVoiceBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws because target is nulled before anything else. The local copy lets the
     * rest of the method clear the activity's fields after the binding has already let go of it.
     */
    @Override
    @CallSuper
    public void unbind() {
        ApplySingerRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field assigned in the constructor lets the views be collected with the
        // activity, and the activity must not use these fields after unbind.
        target.ivVoice = null;
        target.tvVoiceDuration = null;
        target.ivCenterIcon = null;
        target.ivCancelRecord = null;
        target.ivSendVoice = null;
        target.progressBarPlay = null;
        target.contentEd = null;
        target.startRecordView = null;
        target.sampleTv = null;
        target.coverImg = null;
        target.confirmTv = null;
        target.imgRealPhoto = null;
        target.viewRealPhoto = null;
        target.recordLayout = null;
        target.realVoiceLayout = null;
        target.imgCloseVoiceItem = null;
        target.voicePlayAnim = null;
        target.imgVoiceControl = null;
        target.tvDuration = null;

        // Each listener captures the target, so removing it stops the views from holding the
        // activity. Every field is dereferenced without a null check, so this relies on the
        // constructor having completed.
        viewCenterIcon.setOnClickListener(null);
        viewCenterIcon = null;
        viewCancelRecord.setOnClickListener(null);
        viewCancelRecord = null;
        viewSendVoice.setOnClickListener(null);
        viewSendVoice = null;
        viewStartRecord.setOnClickListener(null);
        viewStartRecord = null;
        viewSample.setOnClickListener(null);
        viewSample = null;
        viewCover.setOnClickListener(null);
        viewCover = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewVoiceLayout.setOnClickListener(null);
        viewVoiceLayout = null;
        viewCloseVoice.setOnClickListener(null);
        viewCloseVoice = null;
        viewDeletePhoto.setOnClickListener(null);
        viewDeletePhoto = null;
        viewCloseVoiceBottom.setOnClickListener(null);
        viewCloseVoiceBottom = null;
    }
}
