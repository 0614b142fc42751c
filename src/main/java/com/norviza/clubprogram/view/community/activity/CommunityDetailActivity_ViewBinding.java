/*
 * Binds the views of the community detail layout into fields of CommunityDetailActivity and sends
 * clicks on four of them to its onViewClicked(View) handler. The constructor looks up each view by
 * id in source, casts it to the field's type and attaches a debouncing click listener. The four
 * private View fields keep a reference to each clicked view so that unbind can detach the
 * listeners later. unbind clears the activity's fields and those listeners, and it may run only
 * once per binding.
 */
package com.norviza.clubprogram.view.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CommunityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private CommunityDetailActivity target;

  private View rlBtnBackView;

  private View layoutRightMenuView;

  private View ivVoiceView;

  private View layoutInputView;

  @UiThread
  public CommunityDetailActivity_ViewBinding(final CommunityDetailActivity target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView fails at bind time if the id is absent from source, so a layout change that
    // drops this view breaks binding at once, not later on click.
    view = Utils.findRequiredView(source, R.id.rl_btn_back, "field 'rlBtnBack' and method 'onViewClicked'");
    target.rlBtnBack = Utils.castView(view, R.id.rl_btn_back, "field 'rlBtnBack'", LinearLayout.class);
    rlBtnBackView = view;
    // The debouncing listener drops rapid repeat clicks, and the view is passed on so that
    // onViewClicked can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_right_menu, "field 'layoutRightMenu' and method 'onViewClicked'");
    target.layoutRightMenu = Utils.castView(view, R.id.layout_right_menu, "field 'layoutRightMenu'", LinearLayout.class);
    layoutRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no field in the activity, so layoutInputView is the only reference kept to it,
    // and it is used for detaching the listener.
    view = Utils.findRequiredView(source, R.id.layout_input, "method 'onViewClicked'");
    layoutInputView = view;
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
    // The activity is copied to a local and the field is nulled first, so a second unbind call
    // throws instead of clearing twice.
    CommunityDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;
    target.rlBtnBack = null;
    target.layoutRightMenu = null;
    target.ivVoice = null;

    rlBtnBackView.setOnClickListener(null);
    rlBtnBackView = null;
    layoutRightMenuView.setOnClickListener(null);
    layoutRightMenuView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    layoutInputView.setOnClickListener(null);
    layoutInputView = null;
  }
}
