/*
 * Binds the views of IntimacyValueActivity's inflated layout into the activity's fields and later
 * clears them. The constructor looks up each view by resource id with ButterKnife's
 * Utils.findRequiredViewAsType, which fails with an exception naming the field when the id is
 * absent or the view has another type. The views form a header (two avatars, intimacy level image
 * and value text), five rows (voice, pic, video, good friend, close friend) that each have a
 * container, icon, word text and status image, and a VIP tip text. unbind may run once per
 * binding, since it nulls the stored target and a second call throws.
 */
package com.norviza.clubprogram.view.club.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class IntimacyValueActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here is the marker that the bindings were already
   * cleared.
   */
  private IntimacyValueActivity target;

  @UiThread
  public IntimacyValueActivity_ViewBinding(IntimacyValueActivity target, View source) {
    this.target = target;

    // The string argument is used only in the exception message, so a layout missing this id fails
    // here at bind time rather than later on first use.
    target.otherAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar_other, "field 'otherAvatarImg'", ImageView.class);
    target.intimacyLevelImg = Utils.findRequiredViewAsType(source, R.id.img_intimacy_level, "field 'intimacyLevelImg'", ImageView.class);
    target.intimacyValueTv = Utils.findRequiredViewAsType(source, R.id.tv_intimacy_value, "field 'intimacyValueTv'", TextView.class);
    target.myAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar_me, "field 'myAvatarImg'", ImageView.class);
    // Start of the five repeated rows; each row binds its FrameLayout container first, then its
    // icon, word text and status image, in the same order for voice, pic, video, good friend and
    // close friend.
    target.voiceView = Utils.findRequiredViewAsType(source, R.id.view_voice, "field 'voiceView'", FrameLayout.class);
    target.voiceIconImg = Utils.findRequiredViewAsType(source, R.id.img_voice_icon, "field 'voiceIconImg'", ImageView.class);
    target.voiceWordTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_word, "field 'voiceWordTv'", TextView.class);
    target.voiceStatusImg = Utils.findRequiredViewAsType(source, R.id.img_voice_status, "field 'voiceStatusImg'", ImageView.class);
    target.picView = Utils.findRequiredViewAsType(source, R.id.view_pic, "field 'picView'", FrameLayout.class);
    target.picIconImg = Utils.findRequiredViewAsType(source, R.id.img_pic_icon, "field 'picIconImg'", ImageView.class);
    target.picWordTv = Utils.findRequiredViewAsType(source, R.id.tv_pic_word, "field 'picWordTv'", TextView.class);
    target.picStatusImg = Utils.findRequiredViewAsType(source, R.id.img_pic_status, "field 'picStatusImg'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'videoView'", FrameLayout.class);
    target.videoIconImg = Utils.findRequiredViewAsType(source, R.id.img_video_icon, "field 'videoIconImg'", ImageView.class);
    target.videoWordTv = Utils.findRequiredViewAsType(source, R.id.tv_video_word, "field 'videoWordTv'", TextView.class);
    target.videoStatusImg = Utils.findRequiredViewAsType(source, R.id.img_video_status, "field 'videoStatusImg'", ImageView.class);
    target.goodFriendView = Utils.findRequiredViewAsType(source, R.id.view_good_friend, "field 'goodFriendView'", FrameLayout.class);
    target.goodFriendIconImg = Utils.findRequiredViewAsType(source, R.id.img_good_friend_icon, "field 'goodFriendIconImg'", ImageView.class);
    target.goodFriendWordTv = Utils.findRequiredViewAsType(source, R.id.tv_good_friend_word, "field 'goodFriendWordTv'", TextView.class);
    target.goodFriendStatusImg = Utils.findRequiredViewAsType(source, R.id.img_good_friend_status, "field 'goodFriendStatusImg'", ImageView.class);
    target.closeFriendView = Utils.findRequiredViewAsType(source, R.id.view_close_friend, "field 'closeFriendView'", FrameLayout.class);
    target.closeFriendIconImg = Utils.findRequiredViewAsType(source, R.id.img_close_friend_icon, "field 'closeFriendIconImg'", ImageView.class);
    target.closeFriendWordTv = Utils.findRequiredViewAsType(source, R.id.tv_close_friend_word, "field 'closeFriendWordTv'", TextView.class);
    target.closeFriendStatusImg = Utils.findRequiredViewAsType(source, R.id.img_close_friend_status, "field 'closeFriendStatusImg'", ImageView.class);
    // The one field outside the header and the rows, bound last.
    target.vipTipTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'vipTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before any view field is cleared, so
    // the check on the next line makes a second call throw instead of silently clearing again.
    IntimacyValueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field bound in the constructor means the activity no longer holds these views
    // after unbind.
    target.otherAvatarImg = null;
    target.intimacyLevelImg = null;
    target.intimacyValueTv = null;
    target.myAvatarImg = null;
    target.voiceView = null;
    target.voiceIconImg = null;
    target.voiceWordTv = null;
    target.voiceStatusImg = null;
    target.picView = null;
    target.picIconImg = null;
    target.picWordTv = null;
    target.picStatusImg = null;
    target.videoView = null;
    target.videoIconImg = null;
    target.videoWordTv = null;
    target.videoStatusImg = null;
    target.goodFriendView = null;
    target.goodFriendIconImg = null;
    target.goodFriendWordTv = null;
    target.goodFriendStatusImg = null;
    target.closeFriendView = null;
    target.closeFriendIconImg = null;
    target.closeFriendWordTv = null;
    target.closeFriendStatusImg = null;
    target.vipTipTv = null;
  }
}
