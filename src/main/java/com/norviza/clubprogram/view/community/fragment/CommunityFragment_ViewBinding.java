/*
 * Binds the views of a CommunityFragment's layout into the fragment's fields and sends clicks on
 * four of them to the fragment's onViewClicked, then undoes all of it in unbind. The constructor
 * looks up each required view by id in the source view and casts it to the field's type. For the
 * four clickable views it also keeps its own reference so the listener can be removed later.
 * unbind may be called once after construction: it nulls the fragment's fields, detaches the four
 * listeners and clears its own references, so the fragment keeps no views once its view tree is
 * discarded.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.NoScrollViewPager;

public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released, which unbind uses to reject a second call.
   */
  private CommunityFragment target;

  /**
   * Kept only so unbind can remove the click listener, because the fragment's own field is nulled
   * before the listeners are detached. The same holds for the three fields below.
   */
  private View publishDynamicView;

  private View rankIconView;

  private View firstChargeView;

  private View closeFirstChargeView;

  /**
   * Runs on the UI thread with the inflated root view as source. Every lookup is required, so a
   * missing id or a view of another type fails here rather than surfacing later as a null field.
   */
  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up untyped first, so the same instance can be
    // cast into the fragment field and stored here for listener removal.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.lineRecommend = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_recommend, "field 'lineRecommend'", TextView.class);
    target.layoutRecommend = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_recommend, "field 'layoutRecommend'", LinearLayout.class);
    target.layoutKTV = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_ktv, "field 'layoutKTV'", LinearLayout.class);
    target.tvNew = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_new, "field 'tvNew'", TextView.class);
    target.lineNew = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_new, "field 'lineNew'", TextView.class);
    target.layoutNew = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_new, "field 'layoutNew'", LinearLayout.class);
    target.ivDynamicNotice = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.iv_dynamic_notice, "field 'ivDynamicNotice'", ImageView.class);
    target.tvActivity = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_activity, "field 'tvActivity'", TextView.class);
    target.lineActivity = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_activity, "field 'lineActivity'", TextView.class);
    target.layoutActivity = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_activity, "field 'layoutActivity'", LinearLayout.class);
    view = Utils.findRequiredView(source, goodnight.not.club.R.id.iv_publish_dynamic, "field 'ivPublishDynamic' and method 'onViewClicked'");
    target.ivPublishDynamic = Utils.castView(view, goodnight.not.club.R.id.iv_publish_dynamic, "field 'ivPublishDynamic'", ImageView.class);
    publishDynamicView = view;
    // All four clickable views share this handler shape and call the same method; onViewClicked
    // receives the clicked view v, so it can tell which one fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, goodnight.not.club.R.id.iv_rank_icon, "field 'ivRankIcon' and method 'onViewClicked'");
    target.ivRankIcon = Utils.castView(view, goodnight.not.club.R.id.iv_rank_icon, "field 'ivRankIcon'", ImageView.class);
    rankIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, goodnight.not.club.R.id.layout_first_charge, "field 'firstChargeLayout' and method 'onViewClicked'");
    target.firstChargeLayout = Utils.castView(view, goodnight.not.club.R.id.layout_first_charge, "field 'firstChargeLayout'", FrameLayout.class);
    firstChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, goodnight.not.club.R.id.img_close_first_charge, "field 'imgCloseFirstCharge' and method 'onViewClicked'");
    target.imgCloseFirstCharge = Utils.castView(view, goodnight.not.club.R.id.img_close_first_charge, "field 'imgCloseFirstCharge'", ImageView.class);
    closeFirstChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views are only assigned to fields and get no listeners, so unbind only has to
    // null them.
    target.tvCountDown = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.tvKTV = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_ktv, "field 'tvKTV'", TextView.class);
    target.lineKTV = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_ktv, "field 'lineKTV'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.lineVideo = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_video, "field 'lineVideo'", TextView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_video, "field 'layoutVideo'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null. The field is copied
   * to a local and cleared before the rest of the work, so the fragment's fields can still be
   * reached through the local.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order, so the fragment holds no
    // reference to the discarded view tree.
    target.title = null;
    target.viewPager = null;
    target.tvRecommend = null;
    target.lineRecommend = null;
    target.layoutRecommend = null;
    target.layoutKTV = null;
    target.tvNew = null;
    target.lineNew = null;
    target.layoutNew = null;
    target.ivDynamicNotice = null;
    target.tvActivity = null;
    target.lineActivity = null;
    target.layoutActivity = null;
    target.ivPublishDynamic = null;
    target.ivRankIcon = null;
    target.firstChargeLayout = null;
    target.imgCloseFirstCharge = null;
    target.tvCountDown = null;
    target.tvKTV = null;
    target.lineKTV = null;
    target.tvVideo = null;
    target.lineVideo = null;
    target.layoutVideo = null;

    // Each listener is detached before its reference is dropped. Every anonymous listener captures
    // target, so a listener left on a view would keep the fragment reachable through that view.
    publishDynamicView.setOnClickListener(null);
    publishDynamicView = null;
    rankIconView.setOnClickListener(null);
    rankIconView = null;
    firstChargeView.setOnClickListener(null);
    firstChargeView = null;
    closeFirstChargeView.setOnClickListener(null);
    closeFirstChargeView = null;
  }
}
