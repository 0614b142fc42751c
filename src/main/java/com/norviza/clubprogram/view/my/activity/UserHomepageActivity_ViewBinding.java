/*
 * Connects each view field of UserHomepageActivity to the view with the matching id in a layout
 * hierarchy, and later disconnects them. The constructor runs one lookup per field against the
 * given source view and casts each result to the field's widget type, so every listed id must
 * exist in the inflated layout before it is called. The only state is the reference to the
 * activity. unbind uses that reference to set every bound field back to null and then drops it, so
 * construction must come first and unbind may run only once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.norviza.clubprogram.widget.MultiSampleVideo;
import com.norviza.clubprogram.widget.NoScrollViewPager;
import com.norviza.clubprogram.widget.RemovableView;
import com.norviza.clubprogram.widget.WEqualsHImageView;

import goodnight.not.club.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep it as an Unbinder and release all of
 * the activity's view references through one unbind call.
 */
public class UserHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already released.
   */
  private UserHomepageActivity target;

  /**
   * Must run on the UI thread after the activity's layout has been inflated into source. A lookup
   * that finds no view with the id, or finds a view of another class, throws IllegalStateException
   * naming the field from the description string, so a layout mismatch fails here at bind time
   * rather than later as a null field.
   */
  @UiThread
  public UserHomepageActivity_ViewBinding(UserHomepageActivity target, View source) {
    // Stored before the lookups so unbind can reach the same activity later; if any lookup throws,
    // the constructor never returns, so no unbinder exists for a half-bound activity.
    this.target = target;

    target.llFragment = Utils.findRequiredViewAsType(source, R.id.ll_fragment, "field 'llFragment'", RelativeLayout.class);
    // The cast target is the project's WEqualsHImageView, so the layout must declare that class or
    // a subclass at iv_avatar; a plain ImageView there fails the cast.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", WEqualsHImageView.class);
    target.layoutRecordIntro = Utils.findRequiredViewAsType(source, R.id.layout_record_intro, "field 'layoutRecordIntro'", LinearLayout.class);
    // The field name iv_voice_control is used as the activity declares it, and the description
    // string matches it so that error messages point at the right field.
    target.iv_voice_control = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'iv_voice_control'", ImageView.class);
    target.animPlayVoice = Utils.findRequiredViewAsType(source, R.id.anim_play_voice, "field 'animPlayVoice'", LottieAnimationView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.layoutRecord = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'layoutRecord'", FrameLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.layoutUserCharm = Utils.findRequiredViewAsType(source, R.id.layout_user_charm, "field 'layoutUserCharm'", FrameLayout.class);
    target.layoutUserVip = Utils.findRequiredViewAsType(source, R.id.layout_user_vip, "field 'layoutUserVip'", FrameLayout.class);
    target.ivVipNew = Utils.findRequiredViewAsType(source, R.id.iv_vip_new, "field 'ivVipNew'", ImageView.class);
    target.tvOnlineStatus = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'tvOnlineStatus'", TextView.class);
    target.llOnlineStatusContainer = Utils.findRequiredViewAsType(source, R.id.ll_online_status_container, "field 'llOnlineStatusContainer'", LinearLayout.class);
    target.tvUserUnionCode = Utils.findRequiredViewAsType(source, R.id.tv_user_union_code, "field 'tvUserUnionCode'", TextView.class);
    target.layoutUnionCode = Utils.findRequiredViewAsType(source, R.id.layout_union_code, "field 'layoutUnionCode'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvCharm = Utils.findRequiredViewAsType(source, R.id.tv_charm, "field 'tvCharm'", TextView.class);
    target.tvRich = Utils.findRequiredViewAsType(source, R.id.tv_rich, "field 'tvRich'", TextView.class);
    target.tvVideoDynamic = Utils.findRequiredViewAsType(source, R.id.tv_video_dynamic, "field 'tvVideoDynamic'", TextView.class);
    target.tvDynamic1 = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_1, "field 'tvDynamic1'", TextView.class);
    // Bound as NoScrollViewPager, the class the activity field declares; a plain ViewPager in the
    // layout would fail the cast.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvCompile = Utils.findRequiredViewAsType(source, R.id.tv_compile, "field 'tvCompile'", TextView.class);
    target.userTitleContainer = Utils.findRequiredViewAsType(source, R.id.user_title_container, "field 'userTitleContainer'", RelativeLayout.class);
    target.llTabScroll = Utils.findRequiredViewAsType(source, R.id.ll_tab_scroll, "field 'llTabScroll'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.tvUserRemark = Utils.findRequiredViewAsType(source, R.id.tv_user_remark, "field 'tvUserRemark'", TextView.class);
    target.ivInteract = Utils.findRequiredViewAsType(source, R.id.iv_interact, "field 'ivInteract'", ImageView.class);
    target.btnBoyChat = Utils.findRequiredViewAsType(source, R.id.btn_boy_chat, "field 'btnBoyChat'", FrameLayout.class);
    target.btnGirlChat = Utils.findRequiredViewAsType(source, R.id.btn_girl_chat, "field 'btnGirlChat'", FrameLayout.class);
    target.btnPhone = Utils.findRequiredViewAsType(source, R.id.btn_phone, "field 'btnPhone'", FrameLayout.class);
    target.btnVideo = Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'btnVideo'", FrameLayout.class);
    target.llInteract = Utils.findRequiredViewAsType(source, R.id.ll_interact, "field 'llInteract'", LinearLayout.class);
    // AppBarLayout comes from the Material Components library, so the layout must use that class
    // under appbar_layout.
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.layout_charm_rich = Utils.findRequiredViewAsType(source, R.id.layout_charm_rich, "field 'layout_charm_rich'", LinearLayout.class);
    target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.layout_auth, "field 'layoutAuth'", LinearLayout.class);
    // The ids tv_card_auth and tv_avatar_auth are cast to ImageView, so the views the layout
    // places under those ids must be ImageViews even though the ids carry a tv_ prefix.
    target.imgCardAuth = Utils.findRequiredViewAsType(source, R.id.tv_card_auth, "field 'imgCardAuth'", ImageView.class);
    target.imgAvatarAuth = Utils.findRequiredViewAsType(source, R.id.tv_avatar_auth, "field 'imgAvatarAuth'", ImageView.class);
    target.tvAuthTitle = Utils.findRequiredViewAsType(source, R.id.tv_auth_title, "field 'tvAuthTitle'", TextView.class);
    target.voiceTalentImg = Utils.findRequiredViewAsType(source, R.id.iv_voice_talent, "field 'voiceTalentImg'", ImageView.class);
    target.videoGirlImg = Utils.findRequiredViewAsType(source, R.id.iv_video_girl, "field 'videoGirlImg'", ImageView.class);
    // Uses findRequiredView with no type, so authDividerView is bound as a plain View and any view
    // class is accepted at divider_user_auth.
    target.authDividerView = Utils.findRequiredView(source, R.id.divider_user_auth, "field 'authDividerView'");
    target.viewAccosts = Utils.findRequiredViewAsType(source, R.id.view_accosts, "field 'viewAccosts'", FrameLayout.class);
    target.viewBlockInfo = Utils.findRequiredViewAsType(source, R.id.view_block_info, "field 'viewBlockInfo'", LinearLayout.class);
    // Each lookup searches the whole source hierarchy by id, so fields such as floatVideoView and
    // the player below are bound independently of how the layout nests them.
    target.floatVideoView = Utils.findRequiredViewAsType(source, R.id.view_float_video, "field 'floatVideoView'", RemovableView.class);
    // MultiSampleVideo is a project widget; the layout must declare it at video_item_player for
    // the cast to pass.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'videoPlayer'", MultiSampleVideo.class);
    target.closeWindowImg = Utils.findRequiredViewAsType(source, R.id.img_close_window, "field 'closeWindowImg'", ImageView.class);
    target.giftWallView = Utils.findRequiredViewAsType(source, R.id.view_gift_wall, "field 'giftWallView'", LinearLayout.class);
    target.giftDetailTV = Utils.findRequiredViewAsType(source, R.id.tv_gift_detail, "field 'giftDetailTV'", TextView.class);
    target.giftWallAllTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_all, "field 'giftWallAllTv'", TextView.class);
    target.giftWallSendTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_send, "field 'giftWallSendTv'", TextView.class);
    target.giftWallReceivedTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_received, "field 'giftWallReceivedTv'", TextView.class);
    target.giftWallRankTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_wall_rank, "field 'giftWallRankTv'", TextView.class);
    target.guardEnterTv = Utils.findRequiredViewAsType(source, R.id.tv_guard_enter, "field 'guardEnterTv'", TextView.class);
    target.guardView = Utils.findRequiredViewAsType(source, R.id.view_guard, "field 'guardView'", LinearLayout.class);
    target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.view_user_info, "field 'userInfoLayout'", LinearLayout.class);
    target.guardFemaleAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_guard_female_avatar, "field 'guardFemaleAvatarImg'", ImageView.class);
    target.guardMaleAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_guard_male_avatar, "field 'guardMaleAvatarImg'", ImageView.class);
    target.guardTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_guard_time, "field 'guardTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomepageActivity target = this.target;
    // A second call throws instead of passing silently, so double unbinding in the owner's
    // lifecycle code shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the instance counts as released; the local copy is
    // still used to null the activity's fields below.
    this.target = null;

    // Every field bound in the constructor is nulled here. A binding added above without a
    // matching line here would leave that view referenced after unbind.
    target.llFragment = null;
    target.ivAvatar = null;
    target.layoutRecordIntro = null;
    target.iv_voice_control = null;
    target.animPlayVoice = null;
    target.tvRecordTime = null;
    target.layoutRecord = null;
    target.tvNickName = null;
    target.layoutUserCharm = null;
    target.layoutUserVip = null;
    target.ivVipNew = null;
    target.tvOnlineStatus = null;
    target.llOnlineStatusContainer = null;
    target.tvUserUnionCode = null;
    target.layoutUnionCode = null;
    target.tvLocation = null;
    target.tvAge = null;
    target.tvCharm = null;
    target.tvRich = null;
    target.tvVideoDynamic = null;
    target.tvDynamic1 = null;
    target.viewPager = null;
    target.tvBack = null;
    target.ivMore = null;
    target.tvCompile = null;
    target.userTitleContainer = null;
    target.llTabScroll = null;
    target.llDetail = null;
    target.tvUserRemark = null;
    target.ivInteract = null;
    target.btnBoyChat = null;
    target.btnGirlChat = null;
    target.btnPhone = null;
    target.btnVideo = null;
    target.llInteract = null;
    target.appbarLayout = null;
    target.layout_charm_rich = null;
    target.layoutAuth = null;
    target.imgCardAuth = null;
    target.imgAvatarAuth = null;
    target.tvAuthTitle = null;
    target.voiceTalentImg = null;
    target.videoGirlImg = null;
    target.authDividerView = null;
    target.viewAccosts = null;
    target.viewBlockInfo = null;
    target.floatVideoView = null;
    target.videoPlayer = null;
    target.closeWindowImg = null;
    target.giftWallView = null;
    target.giftDetailTV = null;
    target.giftWallAllTv = null;
    target.giftWallSendTv = null;
    target.giftWallReceivedTv = null;
    target.giftWallRankTv = null;
    target.guardEnterTv = null;
    target.guardView = null;
    target.userInfoLayout = null;
    target.guardFemaleAvatarImg = null;
    target.guardMaleAvatarImg = null;
    target.guardTimeTv = null;
  }
}
