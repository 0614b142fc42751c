/*
 * Binds WishListNumChooseDialogFragment's list view and routes clicks on view_root and tv_cancel
 * through debouncing listeners to onViewClicked. unbind clears the field and both listeners, and
 * throws if it is called a second time.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class WishListNumChooseDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a repeated unbind is detected.
   */
  private WishListNumChooseDialogFragment target;

  /**
   * These two views are kept only so unbind can detach their click listeners.
   */
  private View viewRoot;

  private View viewCancel;

  @UiThread
  public WishListNumChooseDialogFragment_ViewBinding(final WishListNumChooseDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // view_root and tv_cancel both route to the same dismiss branch in onViewClicked.
    view = Utils.findRequiredView(source, R.id.view_root, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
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
    WishListNumChooseDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners releases the anonymous classes that capture the fragment.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
