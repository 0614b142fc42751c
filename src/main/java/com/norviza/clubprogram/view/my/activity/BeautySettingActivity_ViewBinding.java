/*
 * Binds the activity's five annotated view fields from the inflated layout and clears them again
 * on unbind. The constructor uses a required, typed lookup for each id, so a missing view or a
 * wrong type fails at binding time. unbind can succeed only once: it nulls target, and a later
 * call throws.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.faceunity.nama.ui.FaceUnityView;

import goodnight.not.club.R;

public class BeautySettingActivity_ViewBinding implements Unbinder {
    private BeautySettingActivity target;

    @UiThread
    public BeautySettingActivity_ViewBinding(BeautySettingActivity target, View source) {
        this.target = target;

        target.rlBtnBack = Utils.findRequiredViewAsType(source, R.id.rl_btn_back, "field 'rlBtnBack'", LinearLayout.class);
        target.switchCameraLayout = Utils.findRequiredViewAsType(source, R.id.view_switch_camera, "field 'switchCameraLayout'", FrameLayout.class);
        target.fuView = Utils.findRequiredViewAsType(source, R.id.fu_view, "field 'fuView'", FaceUnityView.class);
        target.beautyButton = Utils.findRequiredViewAsType(source, R.id.btn_beauty, "field 'beautyButton'", LinearLayout.class);
        target.localVideo = Utils.findRequiredViewAsType(source, R.id.local_video_view, "field 'localVideo'", TextureView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautySettingActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding keeps no reference to the activity
        // afterwards.
        this.target = null;

        target.rlBtnBack = null;
        target.switchCameraLayout = null;
        target.fuView = null;
        target.beautyButton = null;
        target.localVideo = null;
    }
}
