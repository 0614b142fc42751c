/*
 * Wires the call-settings screen's views into a CallSettingActivity. The constructor looks up each
 * required view in the inflated source by resource id and stores it in the matching field of the
 * target. It also attaches debounced click listeners to three views, all forwarding to
 * target.onClick. unbind() reverses this by nulling the target's fields and detaching those
 * listeners, and it may be called only once per binding. The constructor must run on the UI thread
 * after the layout holding these ids is inflated, because a missing id or a wrong view type fails
 * at once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CallSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(). A null value marks a binding that was already cleared, which makes a
   * second unbind() throw.
   */
  private CallSettingActivity target;

  /**
   * The three view fields keep the clickable views themselves, so unbind() can still detach their
   * listeners after the target's own fields have been nulled.
   */
  private View viewLayoutVoicePrice;

  private View viewTvBeautySetting;

  private View viewLayoutVideoPrice;

  @UiThread
  public CallSettingActivity_ViewBinding(final CallSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from its description
    // string, when the id is absent from source. A layout missing any of these ids therefore fails
    // here instead of later as a NullPointerException.
    target.switchCloseCall = Utils.findRequiredViewAsType(source, R.id.switch_close_call, "field 'switchCloseCall'", ImageView.class);
    // Views that are both a field and a click source are fetched once untyped and then cast
    // separately, so the same instance gets the listener. castView throws if the view is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.layout_voice_price, "field 'layoutVoicePrice' and method 'onClick'");
    target.layoutVoicePrice = Utils.castView(view, R.id.layout_voice_price, "field 'layoutVoicePrice'", RelativeLayout.class);
    viewLayoutVoicePrice = view;
    // The debouncing listener drops a second click that arrives before clicks are re-enabled, so a
    // double tap does not reach onClick twice. All three listeners forward the clicked view, so
    // the activity handles them in one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVoicePrice = Utils.findRequiredViewAsType(source, R.id.tv_voice_price, "field 'tvVoicePrice'", TextView.class);
    target.layout_call_close = Utils.findRequiredViewAsType(source, R.id.layout_call_close, "field 'layout_call_close'", RelativeLayout.class);
    target.switchVoiceMatch = Utils.findRequiredViewAsType(source, R.id.switch_voice_match, "field 'switchVoiceMatch'", ImageView.class);
    target.layout_voice_match = Utils.findRequiredViewAsType(source, R.id.layout_voice_match, "field 'layout_voice_match'", RelativeLayout.class);
    target.tvChatCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_chat_call_status, "field 'tvChatCallStatus'", TextView.class);
    target.tvSquareCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_square_call_status, "field 'tvSquareCallStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_beauty_setting, "field 'beautySettingTv' and method 'onClick'");
    target.beautySettingTv = Utils.castView(view, R.id.tv_beauty_setting, "field 'beautySettingTv'", TextView.class);
    viewTvBeautySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.videoChatStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_video_chat_status, "field 'videoChatStatusTv'", TextView.class);
    target.videoChatSwitch = Utils.findRequiredViewAsType(source, R.id.switch_video_chat, "field 'videoChatSwitch'", ImageView.class);
    target.videoOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_video_order_status, "field 'videoOrderStatusTv'", TextView.class);
    target.videoOrderSwitch = Utils.findRequiredViewAsType(source, R.id.switch_video_order, "field 'videoOrderSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_video_price, "field 'layoutVideoPrice' and method 'onClick'");
    target.layoutVideoPrice = Utils.castView(view, R.id.layout_video_price, "field 'layoutVideoPrice'", RelativeLayout.class);
    viewLayoutVideoPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.videoPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_video_price, "field 'videoPriceTv'", TextView.class);
    target.videoChatLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_chat, "field 'videoChatLayout'", RelativeLayout.class);
    target.videoOrderLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_order, "field 'videoOrderLayout'", RelativeLayout.class);
    target.gameChatLayout = Utils.findRequiredViewAsType(source, R.id.layout_game_chat, "field 'gameChatLayout'", RelativeLayout.class);
    target.gameChatStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_game_chat_status, "field 'gameChatStatusTv'", TextView.class);
    target.gameChatSwitch = Utils.findRequiredViewAsType(source, R.id.switch_game_chat, "field 'gameChatSwitch'", ImageView.class);
    target.gameMatchLayout = Utils.findRequiredViewAsType(source, R.id.layout_game_match, "field 'gameMatchLayout'", RelativeLayout.class);
    target.gameMatchStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_game_match_status, "field 'gameMatchStatusTv'", TextView.class);
    target.gameMatchSwitch = Utils.findRequiredViewAsType(source, R.id.switch_game_match, "field 'gameMatchSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallSettingActivity target = this.target;
    // Guards against a double unbind. The target is copied into a local and the field is cleared
    // before any other work, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCloseCall = null;
    target.layoutVoicePrice = null;
    target.tvVoicePrice = null;
    target.layout_call_close = null;
    target.switchVoiceMatch = null;
    target.layout_voice_match = null;
    target.tvChatCallStatus = null;
    target.tvSquareCallStatus = null;
    target.beautySettingTv = null;
    target.videoChatStatusTv = null;
    target.videoChatSwitch = null;
    target.videoOrderStatusTv = null;
    target.videoOrderSwitch = null;
    target.layoutVideoPrice = null;
    target.videoPriceTv = null;
    target.videoChatLayout = null;
    target.videoOrderLayout = null;
    target.gameChatLayout = null;
    target.gameChatStatusTv = null;
    target.gameChatSwitch = null;
    target.gameMatchLayout = null;
    target.gameMatchStatusTv = null;
    target.gameMatchSwitch = null;

    // Listeners are removed last and their view references dropped. Each anonymous listener
    // captures target, so removing them stops the views from keeping the activity reachable.
    viewLayoutVoicePrice.setOnClickListener(null);
    viewLayoutVoicePrice = null;
    viewTvBeautySetting.setOnClickListener(null);
    viewTvBeautySetting = null;
    viewLayoutVideoPrice.setOnClickListener(null);
    viewLayoutVideoPrice = null;
  }
}
