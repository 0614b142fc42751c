/*
 * Connects a MyIncomeActivity to its layout. The constructor finds the pager and both tab rows by
 * id in the given root and assigns them, failing with the quoted field text when a view is absent
 * or of another type. unbind clears the three fields and the activity reference, and a second call
 * throws IllegalStateException.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  private MyIncomeActivity activity;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity activity, View source) {
    this.activity = activity;
    activity.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager2.class);
    activity.llUnAuth = Utils.findRequiredViewAsType(source, R.id.ll_un_auth, "field 'llUnAuth'", LinearLayout.class);
    activity.llAuth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'llAuth'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIncomeActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.vPager = null;
    activity.llUnAuth = null;
    activity.llAuth = null;
  }
}
