/*
 * Connects an AuthenticationFragment to its inflated layout. The constructor looks up nine views
 * by resource id under source and stores each one in a fragment field. unbind later sets those
 * same fields back to null. The fragment may use the fields only between these two calls, and
 * unbind may run only once.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class AuthenticationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. A null value is how unbind detects a
   * repeated call.
   */
  private AuthenticationFragment target;

  @UiThread
  public AuthenticationFragment_ViewBinding(AuthenticationFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is absent under source or the found
    // view is not of the given class. The quoted string only labels the field in that error, so
    // the layout must contain every id below.
    target.statusBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_status_bar, "field 'statusBarLayout'", FrameLayout.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.imgFaceFailed = Utils.findRequiredViewAsType(source, R.id.img_face_failed_tip, "field 'imgFaceFailed'", ImageView.class);
    target.tvRealNameResult = Utils.findRequiredViewAsType(source, R.id.tv_real_name_result, "field 'tvRealNameResult'", TextView.class);
    target.tvFaceResult = Utils.findRequiredViewAsType(source, R.id.tv_face_result, "field 'tvFaceResult'", TextView.class);
    target.tvVoiceResult = Utils.findRequiredViewAsType(source, R.id.tv_voice_result, "field 'tvVoiceResult'", TextView.class);
    target.tvFaceFailedTip = Utils.findRequiredViewAsType(source, R.id.tv_face_failed_tip, "field 'tvFaceFailedTip'", TextView.class);
    target.tvAvatarResult = Utils.findRequiredViewAsType(source, R.id.tv_avatar_result, "field 'tvAvatarResult'", TextView.class);
    target.imgAvatarFailed = Utils.findRequiredViewAsType(source, R.id.img_avatar_failed_tip, "field 'imgAvatarFailed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarLayout = null;
    target.tvIntro = null;
    target.imgFaceFailed = null;
    target.tvRealNameResult = null;
    target.tvFaceResult = null;
    target.tvVoiceResult = null;
    target.tvFaceFailedTip = null;
    target.tvAvatarResult = null;
    target.imgAvatarFailed = null;
  }
}
