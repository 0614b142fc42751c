/*
 * Connects MyFragment to its inflated layout. The constructor finds each view by resource id and
 * stores it, with a type check, in the fragment's fields. It also attaches debouncing click
 * listeners, and every one of them forwards to the single MyFragment.onClick, so that method must
 * tell views apart by the clicked view. The private View fields keep each clickable view so unbind
 * can detach its listener later. unbind can run only once, after the constructor, when the
 * fragment's views go away; it nulls every bound field and listener reference.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and uses that null to detect a second call.
   */
  private MyFragment target;

  /**
   * Raw reference to each clickable view, kept apart from the fragment's fields so unbind can
   * still remove the listener. Four of these (layoutUserInfoView, tvEditDataView, imgSetView,
   * tvDressUpMallView) have no matching field on the fragment at all.
   */
  private View tvCopyView;

  private View tvIncomeRecordView;

  private View tvUserInfoView;

  private View rlDiamondView;

  private View rlLevelView;

  private View layoutVoiceItemView;

  private View layoutShareItemView;

  private View layoutSingleShareView;

  private View layoutSongOrderInView;

  private View layoutSongOrderOutView;

  private View layoutVideoGirlView;

  private View tvGuardView;

  private View imgAccountHealthView;

  private View layoutUserInfoView;

  private View tvEditDataView;

  private View imgSetView;

  private View tvDressUpMallView;

  /**
   * Each lookup throws if the id is missing from source or if the view has a different class. The
   * layout must therefore contain all 37 ids with the stated types. The quoted third argument only
   * names the field or method in that error message.
   */
  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Reused for every clickable view: the found view is needed both for the cast into the
    // fragment field and for attaching the listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The id tv_vip_level must be an ImageView in the layout, not a TextView, or the cast throws.
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", ImageView.class);
    target.tvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    // Stored before the listener is attached, so unbind detaches from this exact instance whatever
    // happens to the fragment's field.
    tvCopyView = view;
    // The listener captures the constructor parameter target, not this.target, so clearing
    // this.target in unbind does not stop it; only removing the listener does. ButterKnife's
    // debouncing listener drops a click on any bound view that arrives before its re-enable task
    // has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes here with itself as p0, so the fragment's onClick has to
        // branch on p0's id.
        target.onClick(p0);
      }
    });
    target.tvTitleDiamond = Utils.findRequiredViewAsType(source, R.id.tv_title_diamond, "field 'tvTitleDiamond'", TextView.class);
    target.tvDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'tvDiamondNumber'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_income_record, "field 'tvIncomeRecord' and method 'onClick'");
    target.tvIncomeRecord = Utils.castView(view, R.id.tv_income_record, "field 'tvIncomeRecord'", TextView.class);
    tvIncomeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info, "field 'tvUserInfo' and method 'onClick'");
    target.tvUserInfo = Utils.castView(view, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    tvUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_diamond, "field 'rlDiamond' and method 'onClick'");
    target.rlDiamond = Utils.castView(view, R.id.rl_diamond, "field 'rlDiamond'", RelativeLayout.class);
    rlDiamondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_level, "field 'rlLevel' and method 'onClick'");
    target.rlLevel = Utils.castView(view, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
    rlLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.iv_boy_first_recharge = Utils.findRequiredViewAsType(source, R.id.iv_boy_first_recharge, "field 'iv_boy_first_recharge'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.layoutDiamond = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'layoutDiamond'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_voice_item, "field 'layoutVoiceItem' and method 'onClick'");
    target.layoutVoiceItem = Utils.castView(view, R.id.layout_voice_item, "field 'layoutVoiceItem'", FrameLayout.class);
    layoutVoiceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_item, "field 'layoutShareItem' and method 'onClick'");
    // layout_share_item and, below, layout_single_share are cast to ImageView, so both must be
    // ImageViews in the layout.
    target.layoutShareItem = Utils.castView(view, R.id.layout_share_item, "field 'layoutShareItem'", ImageView.class);
    layoutShareItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_girl_share is only bound, not clickable; nothing in this class handles clicks on it.
    target.layoutGirlShare = Utils.findRequiredViewAsType(source, R.id.layout_girl_share, "field 'layoutGirlShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_single_share, "field 'layoutSingleShare' and method 'onClick'");
    target.layoutSingleShare = Utils.castView(view, R.id.layout_single_share, "field 'layoutSingleShare'", ImageView.class);
    layoutSingleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNewVersionNotice = Utils.findRequiredViewAsType(source, R.id.tv_new_version_notice, "field 'tvNewVersionNotice'", TextView.class);
    target.avatarFrameView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'avatarFrameView'", AvatarFrameView.class);
    // The field name differs from the id here: layout_song_order_in binds to the fragment's
    // songOrderInView, while this class keeps the same view as layoutSongOrderInView.
    view = Utils.findRequiredView(source, R.id.layout_song_order_in, "field 'songOrderInView' and method 'onClick'");
    target.songOrderInView = Utils.castView(view, R.id.layout_song_order_in, "field 'songOrderInView'", FrameLayout.class);
    layoutSongOrderInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unread-count text views for the two song order panels are plain bindings. Only their
    // enclosing frames, layout_song_order_in and layout_song_order_out, take clicks.
    target.songOrderInNumTv = Utils.findRequiredViewAsType(source, R.id.tv_song_order_in_unread, "field 'songOrderInNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_song_order_out, "field 'songOrderOutView' and method 'onClick'");
    target.songOrderOutView = Utils.castView(view, R.id.layout_song_order_out, "field 'songOrderOutView'", FrameLayout.class);
    layoutSongOrderOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.songOrderOutNumTv = Utils.findRequiredViewAsType(source, R.id.tv_song_order_out_unread, "field 'songOrderOutNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_video_girl, "field 'videoGirlLayout' and method 'onClick'");
    target.videoGirlLayout = Utils.castView(view, R.id.layout_video_girl, "field 'videoGirlLayout'", FrameLayout.class);
    layoutVideoGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoGirlTipTv = Utils.findRequiredViewAsType(source, R.id.tv_video_girl_tip, "field 'videoGirlTipTv'", TextView.class);
    target.videoGirlTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_video_girl_title, "field 'videoGirlTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guard, "field 'guardTv' and method 'onClick'");
    target.guardTv = Utils.castView(view, R.id.tv_guard, "field 'guardTv'", TextView.class);
    tvGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_account_health, "field 'accountHealthImg' and method 'onClick'");
    target.accountHealthImg = Utils.castView(view, R.id.img_account_health, "field 'accountHealthImg'", ImageView.class);
    imgAccountHealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are looked up only to attach the click handler. The fragment holds no
    // field for them, so the private View field is their only reference here.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onClick'");
    layoutUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_data, "method 'onClick'");
    tvEditDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_set, "method 'onClick'");
    imgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dress_up_mall, "method 'onClick'");
    tvDressUpMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 33 view fields so the fragment no longer references views of a destroyed layout.
    // Any fragment code that reads them after this sees null.
    target.titleBar = null;
    target.tvName = null;
    target.tvVipLevel = null;
    target.tvCertification = null;
    target.tvId = null;
    target.tvCopy = null;
    target.tvTitleDiamond = null;
    target.tvDiamondNumber = null;
    target.tvUserLevel = null;
    target.tvIncomeRecord = null;
    target.tvUserInfo = null;
    target.rlDiamond = null;
    target.rlLevel = null;
    target.tvWithdraw = null;
    target.iv_boy_first_recharge = null;
    target.swipeLayout = null;
    target.layoutDiamond = null;
    target.tvReason = null;
    target.layoutVoiceItem = null;
    target.layoutShareItem = null;
    target.layoutGirlShare = null;
    target.layoutSingleShare = null;
    target.tvNewVersionNotice = null;
    target.avatarFrameView = null;
    target.songOrderInView = null;
    target.songOrderInNumTv = null;
    target.songOrderOutView = null;
    target.songOrderOutNumTv = null;
    target.videoGirlLayout = null;
    target.videoGirlTipTv = null;
    target.videoGirlTitleTv = null;
    target.guardTv = null;
    target.accountHealthImg = null;

    // Detaching matters because each listener still holds the fragment; nulling the field alone
    // would leave the view pointing back at it.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvIncomeRecordView.setOnClickListener(null);
    tvIncomeRecordView = null;
    tvUserInfoView.setOnClickListener(null);
    tvUserInfoView = null;
    rlDiamondView.setOnClickListener(null);
    rlDiamondView = null;
    rlLevelView.setOnClickListener(null);
    rlLevelView = null;
    layoutVoiceItemView.setOnClickListener(null);
    layoutVoiceItemView = null;
    layoutShareItemView.setOnClickListener(null);
    layoutShareItemView = null;
    layoutSingleShareView.setOnClickListener(null);
    layoutSingleShareView = null;
    layoutSongOrderInView.setOnClickListener(null);
    layoutSongOrderInView = null;
    layoutSongOrderOutView.setOnClickListener(null);
    layoutSongOrderOutView = null;
    layoutVideoGirlView.setOnClickListener(null);
    layoutVideoGirlView = null;
    tvGuardView.setOnClickListener(null);
    tvGuardView = null;
    imgAccountHealthView.setOnClickListener(null);
    imgAccountHealthView = null;
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;
    tvEditDataView.setOnClickListener(null);
    tvEditDataView = null;
    imgSetView.setOnClickListener(null);
    imgSetView = null;
    tvDressUpMallView.setOnClickListener(null);
    tvDressUpMallView = null;
  }
}
