/*
 * Fills five view fields of SummonChatOrderDialogFragment from the root view passed to the
 * constructor, and clears them again in unbind. No listeners are attached here. The fields become
 * usable once this object is created and must not be read after unbind.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import goodnight.not.club.R;

public class SummonChatOrderDialogFragment_ViewBinding implements Unbinder {
  private SummonChatOrderDialogFragment target;

  @UiThread
  public SummonChatOrderDialogFragment_ViewBinding(SummonChatOrderDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change that drops one of these ids fails at bind time.
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.tvFreeIntro = Utils.findRequiredViewAsType(source, R.id.tv_free_intro, "field 'tvFreeIntro'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvInputInfo = Utils.findRequiredViewAsType(source, R.id.tv_input_info, "field 'tvInputInfo'", TextView.class);
    target.flexBoxLayout = Utils.findRequiredViewAsType(source, R.id.flexBoxLayout, "field 'flexBoxLayout'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummonChatOrderDialogFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;
    target.tvFreeIntro = null;
    target.tvSubmit = null;
    target.tvInputInfo = null;
    target.flexBoxLayout = null;
  }
}
