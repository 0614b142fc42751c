/*
 * Binds the five views of a PubSongDialogFragment's layout to its fields and routes taps on the
 * close and confirm views to its onViewClicked handler with ButterKnife's helpers. The constructor
 * fails at once if any id is missing or of the wrong type. unbind clears the fields and both click
 * listeners, and throws if it is called a second time.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

public class PubSongDialogFragment_ViewBinding implements Unbinder {
  private PubSongDialogFragment target;

  /**
   * Kept so unbind can remove the two click listeners.
   */
  private View closeImgView;
  private View confirmTvView;

  @UiThread
  public PubSongDialogFragment_ViewBinding(PubSongDialogFragment target, View source) {
    this.target = target;

    View view;
    // Fetched untyped first so the same view both fills the field and gets the debounced listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'closeImg' and method 'onViewClicked'");
    target.closeImg = Utils.castView(view, R.id.iv_close, "field 'closeImg'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.songNameEd = Utils.findRequiredViewAsType(source, R.id.et_song_name, "field 'songNameEd'", EditText.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'coverImg'", RoundRectImageView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'priceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmTv' and method 'onViewClicked'");
    target.confirmTv = Utils.castView(view, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PubSongDialogFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeImg = null;
    target.songNameEd = null;
    target.coverImg = null;
    target.priceTv = null;
    target.confirmTv = null;

    // Detaching listeners stops the views from keeping this binding and the fragment reachable.
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
  }
}
