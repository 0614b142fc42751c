/*
 * Butter Knife binding for InviteRecordSearchActivity. The constructor finds the back text, result
 * list, confirm text, keyword field and clear icon by id and assigns them to the activity. unbind
 * releases all five and the target, and it can be called once.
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

public class InviteRecordSearchActivity_ViewBinding implements Unbinder {
  private InviteRecordSearchActivity target;

  @UiThread
  public InviteRecordSearchActivity_ViewBinding(InviteRecordSearchActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the field's type. A missing id or a view of the wrong
    // type makes binding fail at once, before the activity uses the field.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
    target.rvInviteRecordList = Utils.findRequiredViewAsType(source, R.id.rv_invite_record_list, "field 'rvInviteRecordList'", RecyclerView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
    target.keywordEd = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keywordEd'", EditText.class);
    target.clearImg = Utils.findRequiredViewAsType(source, R.id.img_clear, "field 'clearImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteRecordSearchActivity target = this.target;
    // This guard turns a repeated unbind into an exception instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.rvInviteRecordList = null;
    target.confirmTv = null;
    target.keywordEd = null;
    target.clearImg = null;
  }
}
