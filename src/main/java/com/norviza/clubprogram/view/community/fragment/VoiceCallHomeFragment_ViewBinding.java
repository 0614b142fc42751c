/*
 * Connects VoiceCallHomeFragment to its inflated layout. The constructor finds the two label views
 * by id and stores them in the fragment's fields, and unbind clears those fields again.
 * findRequiredViewAsType fails if an id is missing or points to a view that is not a TextView.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class VoiceCallHomeFragment_ViewBinding implements Unbinder {
  private VoiceCallHomeFragment target;

  @UiThread
  public VoiceCallHomeFragment_ViewBinding(VoiceCallHomeFragment target, View source) {
    this.target = target;

    target.voiceSquareTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_square, "field 'voiceSquareTv'", TextView.class);
    target.voiceTalentTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_talent, "field 'voiceTalentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCallHomeFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceSquareTv = null;
    target.voiceTalentTv = null;
  }
}
