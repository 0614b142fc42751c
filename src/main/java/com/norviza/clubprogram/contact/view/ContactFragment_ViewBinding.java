/*
 * Fills the fragment's four view fields by looking up their IDs in the inflated layout, and unbind
 * sets them back to null.
 */
package com.norviza.clubprogram.contact.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.SideBar;

import goodnight.not.club.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    // Each lookup uses the "required" variant, so a missing or mistyped view in the layout fails
    // right here. The quoted field name goes into that error message.
    target.contactRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_contact, "field 'contactRecycleView'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
    target.tvCurrentSelectLetter = Utils.findRequiredViewAsType(source, R.id.tv_current_select_letter, "field 'tvCurrentSelectLetter'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // Clearing target before the fields are nulled means a second unbind throws instead of
    // silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactRecycleView = null;
    target.sideBar = null;
    target.tvCurrentSelectLetter = null;
    target.swipeLayout = null;
  }
}
