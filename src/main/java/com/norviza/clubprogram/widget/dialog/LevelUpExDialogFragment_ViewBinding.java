/*
 * Wires the views of the level-up dialog to the fragment's fields, looking each one up by id in
 * the inflated view and casting it. unbind clears those fields and is valid only once per binding.
 */
package com.norviza.clubprogram.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class LevelUpExDialogFragment_ViewBinding implements Unbinder {
  private LevelUpExDialogFragment target;

  @UiThread
  public LevelUpExDialogFragment_ViewBinding(LevelUpExDialogFragment target, View source) {
    this.target = target;

    target.actionTv = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'actionTv'", TextView.class);
    target.timeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'timeContentTv'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'contentView'", FrameLayout.class);
    target.levelTwoTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_level_two_title, "field 'levelTwoTitleTv'", TextView.class);
    target.levelTwoDetailOneTv = Utils.findRequiredViewAsType(source, R.id.tv_level_two_detail_one, "field 'levelTwoDetailOneTv'", TextView.class);
    target.levelTwoDetailTwoTv = Utils.findRequiredViewAsType(source, R.id.tv_level_two_detail_two, "field 'levelTwoDetailTwoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelUpExDialogFragment target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the fragment no longer holds the destroyed view tree.
    target.actionTv = null;
    target.timeContentTv = null;
    target.contentView = null;
    target.levelTwoTitleTv = null;
    target.levelTwoDetailOneTv = null;
    target.levelTwoDetailTwoTv = null;
  }
}
