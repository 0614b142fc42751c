/*
 * Looks up the thirteen views of BeautyCameraActivity in the given root view and assigns them to
 * its annotated fields; unbind sets all thirteen back to null.
 */
package com.norviza.clubprogram.view.club.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.faceunity.nama.ui.FaceUnityView;
import com.norviza.clubprogram.widget.CircularProgressView;

import goodnight.not.club.R;

public class BeautyCameraActivity_ViewBinding implements Unbinder {
  private BeautyCameraActivity target;

  @UiThread
  public BeautyCameraActivity_ViewBinding(BeautyCameraActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name appears in the error. The fields are package-private, which lets this class in the same
    // package assign them directly.
    target.progressBarRecord = Utils.findRequiredViewAsType(source, R.id.progress_bar_progress, "field 'progressBarRecord'", CircularProgressView.class);
    target.recordActionImg = Utils.findRequiredViewAsType(source, R.id.iv_record_action, "field 'recordActionImg'", ImageView.class);
    target.beautyActionImg = Utils.findRequiredViewAsType(source, R.id.img_beauty_action, "field 'beautyActionImg'", ImageView.class);
    target.faceUnityView = Utils.findRequiredViewAsType(source, R.id.fu_view, "field 'faceUnityView'", FaceUnityView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mCameraChange = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'mCameraChange'", ImageView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.gl_surface, "field 'mSurfaceView'", GLSurfaceView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'bottomView'", LinearLayout.class);
    target.reRecordActionImg = Utils.findRequiredViewAsType(source, R.id.img_re_record_action, "field 'reRecordActionImg'", ImageView.class);
    target.commitActionImg = Utils.findRequiredViewAsType(source, R.id.img_commit_action, "field 'commitActionImg'", ImageView.class);
    target.timeTipTv = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'timeTipTv'", TextView.class);
    target.commitTipTv = Utils.findRequiredViewAsType(source, R.id.tv_commit_tip, "field 'commitTipTv'", TextView.class);
    target.reRecordTipTv = Utils.findRequiredViewAsType(source, R.id.tv_re_record_tip, "field 'reRecordTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCameraActivity target = this.target;
    // Unbinding works only once; after the first call target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree once unbinding is
    // done.
    target.progressBarRecord = null;
    target.recordActionImg = null;
    target.beautyActionImg = null;
    target.faceUnityView = null;
    target.mBackView = null;
    target.mCameraChange = null;
    target.mSurfaceView = null;
    target.bottomView = null;
    target.reRecordActionImg = null;
    target.commitActionImg = null;
    target.timeTipTv = null;
    target.commitTipTv = null;
    target.reRecordTipTv = null;
  }
}
