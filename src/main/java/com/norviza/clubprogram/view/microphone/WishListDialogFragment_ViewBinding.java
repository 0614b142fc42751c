/*
 * Connects WishListDialogFragment to its inflated layout. The constructor looks up each required
 * view by id and stores ten of them in the fragment's fields. It also gives ten views a debouncing
 * click listener that forwards to onViewClicked. unbind reverses this by nulling the fragment's
 * view fields and detaching and dropping every listener it set, so the fragment keeps no views
 * after unbinding. ButterKnife's required lookups throw when an id is missing from the layout, so
 * removing any of these ids from the layout fails at bind time.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class WishListDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind. unbind relies on this to detect a second call.
   */
  private WishListDialogFragment target;

  /**
   * These views are kept only so unbind can remove their listeners. viewAddWish2 and viewHelp2 are
   * the same views stored in the fragment's addWishTv2 and helpImg2.
   */
  private View viewAddWish2;

  private View viewHelp2;

  private View viewAddWish;

  private View viewClose;

  private View viewChooseGift;

  private View viewChooseGiftNum;

  private View viewRoot;

  private View viewChooseGiftThanksWay;

  private View viewAddWishGift;

  private View viewHelp1;

  @UiThread
  public WishListDialogFragment_ViewBinding(final WishListDialogFragment target, View source) {
    this.target = target;

    View view;
    target.femaleNoWishLayout = Utils.findRequiredViewAsType(source, R.id.view_female_no_wish, "field 'femaleNoWishLayout'", LinearLayout.class);
    target.addingWishLayout = Utils.findRequiredViewAsType(source, R.id.view_adding_wish, "field 'addingWishLayout'", LinearLayout.class);
    target.hasWishLayout = Utils.findRequiredViewAsType(source, R.id.view_has_wish_list, "field 'hasWishLayout'", LinearLayout.class);
    target.giftNameTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'giftNameTv'", TextView.class);
    target.giftNumTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'giftNumTv'", TextView.class);
    target.thanksWayTv = Utils.findRequiredViewAsType(source, R.id.tv_thanks_way, "field 'thanksWayTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // tv_add_wish2 is both a field and a click target. It is looked up once, cast for the field,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_add_wish2, "field 'addWishTv2' and method 'onViewClicked'");
    target.addWishTv2 = Utils.castView(view, R.id.tv_add_wish2, "field 'addWishTv2'", TextView.class);
    viewAddWish2 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread runs
    // its next posted task, so a burst of taps produces only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_help2, "field 'helpImg2' and method 'onViewClicked'");
    target.helpImg2 = Utils.castView(view, R.id.img_help2, "field 'helpImg2'", ImageView.class);
    viewHelp2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are bound only for a click are kept here and not in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_add_wish, "method 'onViewClicked'");
    viewAddWish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_choose_gift, "method 'onViewClicked'");
    viewChooseGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_choose_gift_num, "method 'onViewClicked'");
    viewChooseGiftNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view_root dismisses the dialog through onViewClicked.
    view = Utils.findRequiredView(source, R.id.view_root, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_choose_gift_thanks_way, "method 'onViewClicked'");
    viewChooseGiftThanksWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_wish_gift, "method 'onViewClicked'");
    viewAddWishGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_help1 shares its handler branch with img_help2, and both open the help dialog.
    view = Utils.findRequiredView(source, R.id.img_help1, "method 'onViewClicked'");
    viewHelp1 = view;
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
    // A second call finds target null and throws instead of clearing bindings again.
    WishListDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field the constructor assigned, so the fragment holds no reference to
    // the destroyed view hierarchy.
    target.femaleNoWishLayout = null;
    target.addingWishLayout = null;
    target.hasWishLayout = null;
    target.giftNameTv = null;
    target.giftNumTv = null;
    target.thanksWayTv = null;
    target.recyclerView = null;
    target.addWishTv2 = null;
    target.tipTv = null;
    target.helpImg2 = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment. Each view
    // reference is then cleared.
    viewAddWish2.setOnClickListener(null);
    viewAddWish2 = null;
    viewHelp2.setOnClickListener(null);
    viewHelp2 = null;
    viewAddWish.setOnClickListener(null);
    viewAddWish = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewChooseGift.setOnClickListener(null);
    viewChooseGift = null;
    viewChooseGiftNum.setOnClickListener(null);
    viewChooseGiftNum = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewChooseGiftThanksWay.setOnClickListener(null);
    viewChooseGiftThanksWay = null;
    viewAddWishGift.setOnClickListener(null);
    viewAddWishGift = null;
    viewHelp1.setOnClickListener(null);
    viewHelp1 = null;
  }
}
