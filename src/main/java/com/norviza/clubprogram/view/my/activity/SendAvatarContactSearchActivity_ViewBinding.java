/*
 * Fills the five view fields of SendAvatarContactSearchActivity from a root view and releases
 * them. Each lookup uses findRequiredViewAsType, so a missing or wrongly typed view fails during
 * binding. unbind nulls the fields and the target and throws if it is called a second time.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class SendAvatarContactSearchActivity_ViewBinding implements Unbinder {
  private SendAvatarContactSearchActivity target;

  @UiThread
  public SendAvatarContactSearchActivity_ViewBinding(SendAvatarContactSearchActivity target,
      View source) {
    this.target = target;

    // The quoted names are what a failed lookup reports, so they should match the fields they
    // fill.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
    target.contactList = Utils.findRequiredViewAsType(source, R.id.rv_invite_record_list, "field 'contactList'", RecyclerView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
    target.keywordEd = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keywordEd'", EditText.class);
    target.clearImg = Utils.findRequiredViewAsType(source, R.id.img_clear, "field 'clearImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAvatarContactSearchActivity target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.contactList = null;
    target.confirmTv = null;
    target.keywordEd = null;
    target.clearImg = null;
  }
}
