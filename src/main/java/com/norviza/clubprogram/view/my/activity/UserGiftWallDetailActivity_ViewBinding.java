/*
 * Connects UserGiftWallDetailActivity's annotated view fields to views found under a source view,
 * and clears them again on unbind. The constructor looks up each id and casts it to the field's
 * type. unbind sets every field back to null and may be called only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class UserGiftWallDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value is how a repeated unbind is detected.
   */
  private UserGiftWallDetailActivity target;

  @UiThread
  public UserGiftWallDetailActivity_ViewBinding(UserGiftWallDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error message.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.giftWallAllTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_all, "field 'giftWallAllTv'", TextView.class);
    target.giftWallSendTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_send, "field 'giftWallSendTv'", TextView.class);
    target.giftWallReceivedTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_received, "field 'giftWallReceivedTv'", TextView.class);
    target.giftWallRankTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_rank, "field 'giftWallRankTv'", TextView.class);
    target.recycleViewTab = Utils.findRequiredViewAsType(source, R.id.recycle_tab, "field 'recycleViewTab'", RecyclerView.class);
    target.recycleViewContent = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'recycleViewContent'", RecyclerView.class);
    target.scrollTipImg = Utils.findRequiredViewAsType(source, R.id.img_scroll_tip, "field 'scrollTipImg'", ImageView.class);
    target.showUnlockTv = Utils.findRequiredViewAsType(source, R.id.tv_show_unlock, "field 'showUnlockTv'", TextView.class);
    target.showLockTv = Utils.findRequiredViewAsType(source, R.id.tv_show_lock, "field 'showLockTv'", TextView.class);
    target.giftBonusImg = Utils.findRequiredViewAsType(source, R.id.img_gift_bonus, "field 'giftBonusImg'", ImageView.class);
    target.giftCollectionRankView = Utils.findRequiredViewAsType(source, R.id.view_gift_collection_rank, "field 'giftCollectionRankView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGiftWallDetailActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding stops referencing the activity even though the local copy is
    // still used below.
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.backTv = null;
    target.avatarImg = null;
    target.nameTv = null;
    target.giftWallAllTv = null;
    target.giftWallSendTv = null;
    target.giftWallReceivedTv = null;
    target.giftWallRankTv = null;
    target.recycleViewTab = null;
    target.recycleViewContent = null;
    target.scrollTipImg = null;
    target.showUnlockTv = null;
    target.showLockTv = null;
    target.giftBonusImg = null;
    target.giftCollectionRankView = null;
  }
}
