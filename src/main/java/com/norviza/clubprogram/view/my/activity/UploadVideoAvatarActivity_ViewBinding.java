/*
 * Connects UploadVideoAvatarActivity to its layout: each field is looked up in source by id and
 * cast to its declared type, and the three clickable views are wired to onViewClicked. A view
 * missing from the layout makes the required lookup throw, with the field named in the message.
 * unbind reverses all of it and can run only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

public class UploadVideoAvatarActivity_ViewBinding implements Unbinder {
    private UploadVideoAvatarActivity target;

    /**
     * Kept apart from the target's fields so unbind can still remove the listeners after those
     * fields are cleared.
     */
    private View confirmView;
    private View addVideoView;
    private View deleteView;

    @UiThread
    public UploadVideoAvatarActivity_ViewBinding(final UploadVideoAvatarActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = Utils.castView(view, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
        confirmView = view;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_add_video, "field 'addVideoLayout' and method 'onViewClicked'");
        target.addVideoLayout = Utils.castView(view, R.id.layout_add_video, "field 'addVideoLayout'", FrameLayout.class);
        addVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_video, "field 'deleteImageView' and method 'onViewClicked'");
        target.deleteImageView = Utils.castView(view, R.id.delete_video, "field 'deleteImageView'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views take no clicks, so only the field is set.
        target.videoCover = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoCover'", RoundRectImageView.class);
        target.playImg = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playImg'", ImageView.class);
    }

    /**
     * Clears target first, so a second call throws instead of touching nulled views. It then drops
     * every field reference and click listener, so the binding holds on to neither the views nor
     * the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        UploadVideoAvatarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirmTv = null;
        target.addVideoLayout = null;
        target.deleteImageView = null;
        target.videoCover = null;
        target.playImg = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        addVideoView.setOnClickListener(null);
        addVideoView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
