/*
 * Connects a FreeChatDialogFragment to its layout by filling the three count labels. It also
 * routes clicks on the button view to onViewClicked through a debouncing listener. unbind clears
 * the fields and the listener, and a second call throws because target is already null.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class FreeChatDialogFragment_ViewBinding implements Unbinder {
  private FreeChatDialogFragment target;

  private View buttonView;

  @UiThread
  public FreeChatDialogFragment_ViewBinding(final FreeChatDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvFreeChatCount = Utils.findRequiredViewAsType(source, R.id.tv_free_chat_count, "field 'tvFreeChatCount'", TextView.class);
    target.tvFreeSummonCount = Utils.findRequiredViewAsType(source, R.id.tv_free_summon_count, "field 'tvFreeSummonCount'", TextView.class);
    target.tvFreeVoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_free_voice_count, "field 'tvFreeVoiceCount'", TextView.class);
    // The button has no field in the fragment, so its view is kept here only so its listener can
    // be removed later.
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeChatDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreeChatCount = null;
    target.tvFreeSummonCount = null;
    target.tvFreeVoiceCount = null;

    // Removing the listener ends the anonymous class's hold on the fragment.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
