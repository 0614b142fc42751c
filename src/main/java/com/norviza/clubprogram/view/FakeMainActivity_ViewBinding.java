/*
 * Assigns FakeMainActivity's six view fields from the inflated view tree and clears them again on
 * unbind. Utils.findRequiredViewAsType looks up each id in source and casts the view to the stated
 * type, using the quoted field description when it reports a missing or mistyped view.
 */
package com.norviza.clubprogram.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class FakeMainActivity_ViewBinding implements Unbinder {
  private FakeMainActivity target;

  @UiThread
  public FakeMainActivity_ViewBinding(FakeMainActivity target, View source) {
    this.target = target;

    target.tabCall = Utils.findRequiredViewAsType(source, R.id.tab_call, "field 'tabCall'", Button.class);
    target.tabDynamic = Utils.findRequiredViewAsType(source, R.id.tab_dynamic, "field 'tabDynamic'", Button.class);
    target.tabMessage = Utils.findRequiredViewAsType(source, R.id.tab_message, "field 'tabMessage'", Button.class);
    target.tabMy = Utils.findRequiredViewAsType(source, R.id.tab_my, "field 'tabMy'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'loginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeMainActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tabCall = null;
    target.tabDynamic = null;
    target.tabMessage = null;
    target.tabMy = null;
    target.recyclerView = null;
    target.loginTv = null;
  }
}
