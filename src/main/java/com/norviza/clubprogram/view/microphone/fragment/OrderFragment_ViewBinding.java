/*
 * Binds an OrderFragment to its layout. The constructor finds forty-one views under source by
 * resource id, checks each against the expected widget class and assigns it to the matching
 * fragment field. unbind nulls every one of those fields and forgets the fragment. Judging by the
 * ids, the views cover the order and income summary, the call switch and call-status area, the
 * voice-auth panel with playback controls, and several help icons. They also include two sets of
 * level-two entry, in-use and countdown views. The fields must be reachable from this package, and
 * the fragment may use them only between construction and unbind.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. It is null afterwards, which is how unbind
   * spots a repeated call.
   */
  private OrderFragment target;

  /**
   * Must run on the main thread, after the layout holding every id below has been inflated under
   * source.
   */
  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // Each call throws an IllegalStateException, labelled with the quoted field name, when the id
    // is missing under source or the found view is not an instance of the given class. The layout
    // and these class arguments must therefore change together.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
    target.layoutOrder = Utils.findRequiredViewAsType(source, R.id.layout_order, "field 'layoutOrder'", FrameLayout.class);
    target.tvTodayIncome = Utils.findRequiredViewAsType(source, R.id.tv_today_income, "field 'tvTodayIncome'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvBigContent = Utils.findRequiredViewAsType(source, R.id.tv_big_content, "field 'tvBigContent'", TextView.class);
    target.tvSubContent = Utils.findRequiredViewAsType(source, R.id.tv_sub_content, "field 'tvSubContent'", TextView.class);
    // The field names say Replay while the ids say reply. Only the id matters for the lookup, so
    // tv_reply_left and tv_reply_right are the views that must exist.
    target.tvReplayLeft = Utils.findRequiredViewAsType(source, R.id.tv_reply_left, "field 'tvReplayLeft'", TextView.class);
    target.tvReplayRight = Utils.findRequiredViewAsType(source, R.id.tv_reply_right, "field 'tvReplayRight'", TextView.class);
    target.layoutVoiceAuth = Utils.findRequiredViewAsType(source, R.id.layout_voice_auth, "field 'layoutVoiceAuth'", LinearLayout.class);
    target.layoutCallStatus = Utils.findRequiredViewAsType(source, R.id.layout_call_status, "field 'layoutCallStatus'", LinearLayout.class);
    // callSwitch is the view with id switch_voice_match, and it is looked up as an ImageView, so
    // the layout must declare an ImageView or a subclass there.
    target.callSwitch = Utils.findRequiredViewAsType(source, R.id.switch_voice_match, "field 'callSwitch'", ImageView.class);
    // Needs the layout view to be a RoundedImageView. A plain ImageView under iv_avatar would throw
    // here.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImg'", RoundedImageView.class);
    target.callSwitchTipTv = Utils.findRequiredViewAsType(source, R.id.tv_call_switch_tip, "field 'callSwitchTipTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.vipLevelImg = Utils.findRequiredViewAsType(source, R.id.img_vip_level, "field 'vipLevelImg'", ImageView.class);
    target.callTalentImg = Utils.findRequiredViewAsType(source, R.id.img_call_talent, "field 'callTalentImg'", ImageView.class);
    // Field names do not always echo their ids. callProcess is the ProgressBar progress_call, and
    // callDurationTv a few lines below is tv_duration.
    target.callProcess = Utils.findRequiredViewAsType(source, R.id.progress_call, "field 'callProcess'", ProgressBar.class);
    target.maxCallMinutesTv = Utils.findRequiredViewAsType(source, R.id.tv_max_call_minutes, "field 'maxCallMinutesTv'", TextView.class);
    target.callTimeTipTv = Utils.findRequiredViewAsType(source, R.id.tv_call_time_tip, "field 'callTimeTipTv'", TextView.class);
    target.callDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'callDurationTv'", TextView.class);
    target.voiceControlImg = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'voiceControlImg'", ImageView.class);
    target.playVoiceLayout = Utils.findRequiredViewAsType(source, R.id.layout_play_voice, "field 'playVoiceLayout'", FrameLayout.class);
    // playVoiceAnim must be a LottieAnimationView. It sits inside the voice playback area
    // alongside playVoiceLayout and voiceControlImg.
    target.playVoiceAnim = Utils.findRequiredViewAsType(source, R.id.anim_play_voice, "field 'playVoiceAnim'", LottieAnimationView.class);
    target.voiceActionTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_action, "field 'voiceActionTv'", TextView.class);
    target.voiceFailedReason = Utils.findRequiredViewAsType(source, R.id.tv_voice_failed_reason, "field 'voiceFailedReason'", TextView.class);
    target.voiceAuthTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_auth_title, "field 'voiceAuthTitleTv'", TextView.class);
    target.voiceAuthContentTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_auth_content, "field 'voiceAuthContentTv'", TextView.class);
    target.editProfileTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_profile, "field 'editProfileTv'", TextView.class);
    target.callHelpImg = Utils.findRequiredViewAsType(source, R.id.img_call_help, "field 'callHelpImg'", ImageView.class);
    target.callHelpAgainImg = Utils.findRequiredViewAsType(source, R.id.img_call_help_again, "field 'callHelpAgainImg'", ImageView.class);
    target.wordOrderHelpImg = Utils.findRequiredViewAsType(source, R.id.img_word_order_help, "field 'wordOrderHelpImg'", ImageView.class);
    target.myIncomeLayout = Utils.findRequiredViewAsType(source, R.id.layout_my_income, "field 'myIncomeLayout'", FrameLayout.class);
    target.viewStarRank = Utils.findRequiredViewAsType(source, R.id.view_star_rank, "field 'viewStarRank'", FrameLayout.class);
    target.viewGirlPlayWay = Utils.findRequiredViewAsType(source, R.id.view_girl_play_way, "field 'viewGirlPlayWay'", FrameLayout.class);
    target.upTaskView = Utils.findRequiredViewAsType(source, R.id.view_up_task, "field 'upTaskView'", FrameLayout.class);
    // The level-two views come in two sets of three: an entry image, an in-use frame and countdown
    // text. The second set uses ids ending in no_voice and is bound separately, so both sets must
    // exist in the layout.
    target.toGetLevelTwoImg = Utils.findRequiredViewAsType(source, R.id.img_to_get_level_two, "field 'toGetLevelTwoImg'", ImageView.class);
    target.usingLevelTwoView = Utils.findRequiredViewAsType(source, R.id.view_using_level_two, "field 'usingLevelTwoView'", FrameLayout.class);
    target.levelTowCountDownTv = Utils.findRequiredViewAsType(source, R.id.tv_level_two_count_down, "field 'levelTowCountDownTv'", TextView.class);
    target.toGetLevelTwoNoVoiceImg = Utils.findRequiredViewAsType(source, R.id.img_to_get_level_two_no_voice, "field 'toGetLevelTwoNoVoiceImg'", ImageView.class);
    target.usingLevelTwoNoVoiceView = Utils.findRequiredViewAsType(source, R.id.view_using_level_two_no_voice, "field 'usingLevelTwoNoVoiceView'", FrameLayout.class);
    target.levelTwoNoVoiceCountDownTv = Utils.findRequiredViewAsType(source, R.id.tv_level_two_no_voice_count_down, "field 'levelTwoNoVoiceCountDownTv'", TextView.class);
  }

  /**
   * A subclass that overrides unbind must call this version, or these fields stay pointing at the
   * old views.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // A second call fails here, because the first call set the field to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, every bound field is null. Any fragment code that still runs and reads them
    // will throw a NullPointerException, so such work has to stop before unbind is called.
    target.layoutTitle = null;
    target.layoutOrder = null;
    target.tvTodayIncome = null;
    target.tvOrderNum = null;
    target.tvBigContent = null;
    target.tvSubContent = null;
    target.tvReplayLeft = null;
    target.tvReplayRight = null;
    target.layoutVoiceAuth = null;
    target.layoutCallStatus = null;
    target.callSwitch = null;
    target.avatarImg = null;
    target.callSwitchTipTv = null;
    target.nameTv = null;
    target.vipLevelImg = null;
    target.callTalentImg = null;
    target.callProcess = null;
    target.maxCallMinutesTv = null;
    target.callTimeTipTv = null;
    target.callDurationTv = null;
    target.voiceControlImg = null;
    target.playVoiceLayout = null;
    target.playVoiceAnim = null;
    target.voiceActionTv = null;
    target.voiceFailedReason = null;
    target.voiceAuthTitleTv = null;
    target.voiceAuthContentTv = null;
    target.editProfileTv = null;
    target.callHelpImg = null;
    target.callHelpAgainImg = null;
    target.wordOrderHelpImg = null;
    target.myIncomeLayout = null;
    target.viewStarRank = null;
    target.viewGirlPlayWay = null;
    target.upTaskView = null;
    target.toGetLevelTwoImg = null;
    target.usingLevelTwoView = null;
    target.levelTowCountDownTv = null;
    target.toGetLevelTwoNoVoiceImg = null;
    target.usingLevelTwoNoVoiceView = null;
    target.levelTwoNoVoiceCountDownTv = null;
  }
}
