/*
 * Connects the dialog's views and clicks: the constructor finds four required views by id and puts
 * them in the fragment's fields, and sends clicks on view_root and tv_confirm to onViewClicked.
 * unbind clears the fields and listeners, and a second unbind throws.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class GiftChooseDialogFragment_ViewBinding implements Unbinder {
  private GiftChooseDialogFragment target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View viewRootView;

  private View confirmView;

  @UiThread
  public GiftChooseDialogFragment_ViewBinding(final GiftChooseDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type, and names the field in the message.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.recyclerViewDot = Utils.findRequiredViewAsType(source, R.id.recycler_view_dot, "field 'recyclerViewDot'", RecyclerView.class);
    target.layoutGift = Utils.findRequiredViewAsType(source, R.id.layout_gift, "field 'layoutGift'", RelativeLayout.class);
    target.tabTitleRcv = Utils.findRequiredViewAsType(source, R.id.tab_title_recycler_view, "field 'tabTitleRcv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_root, "method 'onViewClicked'");
    viewRootView = view;
    // The debouncing listener drops a click that comes while another click is still being handled,
    // so a quick double tap on confirm does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    GiftChooseDialogFragment target = this.target;
    // target is nulled right after this check, which is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.recyclerViewDot = null;
    target.layoutGift = null;
    target.tabTitleRcv = null;

    viewRootView.setOnClickListener(null);
    viewRootView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
