/*
 * Wires the voice search screen's logo, background image, gallery banner and back button from the
 * source view into the activity's fields, and nulls them on unbind. The target is kept only
 * between construction and the first unbind, so the activity's views are not held after unbinding.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import goodnight.not.club.R;

public class HeartVoiceSearchActivity_ViewBinding implements Unbinder {
  private HeartVoiceSearchActivity target;

  @UiThread
  public HeartVoiceSearchActivity_ViewBinding(HeartVoiceSearchActivity target, View source) {
    this.target = target;

    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.imgBgVoiceSearch = Utils.findRequiredViewAsType(source, R.id.img_bg_voice_search, "field 'imgBgVoiceSearch'", ImageView.class);
    target.galleryBanner = Utils.findRequiredViewAsType(source, R.id.banner_gallery, "field 'galleryBanner'", Banner.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartVoiceSearchActivity target = this.target;
    // Unbinding twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLogo = null;
    target.imgBgVoiceSearch = null;
    target.galleryBanner = null;
    target.backTv = null;
  }
}
