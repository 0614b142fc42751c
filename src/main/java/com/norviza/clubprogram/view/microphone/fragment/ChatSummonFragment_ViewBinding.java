/*
 * Connects a ChatSummonFragment to its layout. The constructor fills nineteen fragment fields from
 * the view tree under source, and unbind nulls the same nineteen fields and drops its reference to
 * the fragment. Judging by the ids, the fields form a summon group and a pub group. Each group has
 * content and detail text, a count, a small and a big Lottie animation, a going-state layout, a
 * girl-message layout and a minify icon. A topic RecyclerView and game text complete the set.
 * Construction must happen on the UI thread after the layout is inflated, and unbind may run only
 * once.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import goodnight.not.club.R;

public class ChatSummonFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. Null means the bindings were already
   * cleared.
   */
  private ChatSummonFragment target;

  @UiThread
  public ChatSummonFragment_ViewBinding(ChatSummonFragment target, View source) {
    this.target = target;

    // Each call searches the hierarchy under source for the id and checks the class given as the
    // last argument. A missing id or a view of another class throws an IllegalStateException that
    // quotes the field name.
    target.tvSummonContent = Utils.findRequiredViewAsType(source, R.id.tv_summon_content, "field 'tvSummonContent'", TextView.class);
    target.tvSummonDetail = Utils.findRequiredViewAsType(source, R.id.tv_summon_detail, "field 'tvSummonDetail'", TextView.class);
    target.layoutSummonGoing = Utils.findRequiredViewAsType(source, R.id.layout_summon_going, "field 'layoutSummonGoing'", RelativeLayout.class);
    target.layoutSummon = Utils.findRequiredViewAsType(source, R.id.layout_summon, "field 'layoutSummon'", LinearLayout.class);
    target.tvGirlCount = Utils.findRequiredViewAsType(source, R.id.tv_girl_count, "field 'tvGirlCount'", TextView.class);
    // The iv_summon_animation id must point at a LottieAnimationView, not a plain ImageView, even
    // though it carries the iv_ prefix.
    target.ivSummonAnimation = Utils.findRequiredViewAsType(source, R.id.iv_summon_animation, "field 'ivSummonAnimation'", LottieAnimationView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.layoutSummonGirlMessage = Utils.findRequiredViewAsType(source, R.id.layout_summon_girl_message, "field 'layoutSummonGirlMessage'", RelativeLayout.class);
    target.imgMinifyCalling = Utils.findRequiredViewAsType(source, R.id.img_minify_calling, "field 'imgMinifyCalling'", ImageView.class);
    target.animMiniWordCalling = Utils.findRequiredViewAsType(source, R.id.anim_mini_word_calling, "field 'animMiniWordCalling'", LottieAnimationView.class);
    target.tvPubContent = Utils.findRequiredViewAsType(source, R.id.tv_pub_content, "field 'tvPubContent'", TextView.class);
    target.tvPubDetail = Utils.findRequiredViewAsType(source, R.id.tv_pub_detail, "field 'tvPubDetail'", TextView.class);
    target.tvGirlPubCount = Utils.findRequiredViewAsType(source, R.id.tv_girl_pub_count, "field 'tvGirlPubCount'", TextView.class);
    // Field and id names differ from here on. animPubSmall reads anim_mini_pub_calling, animPubBig
    // reads iv_pub_animation and viewPubGoingBig reads layout_pub_going, so renaming either side
    // means editing this mapping.
    target.animPubSmall = Utils.findRequiredViewAsType(source, R.id.anim_mini_pub_calling, "field 'animPubSmall'", LottieAnimationView.class);
    target.animPubBig = Utils.findRequiredViewAsType(source, R.id.iv_pub_animation, "field 'animPubBig'", LottieAnimationView.class);
    target.viewPubGoingBig = Utils.findRequiredViewAsType(source, R.id.layout_pub_going, "field 'viewPubGoingBig'", RelativeLayout.class);
    target.layoutPubGirlMessage = Utils.findRequiredViewAsType(source, R.id.layout_pub_girl_message, "field 'layoutPubGirlMessage'", RelativeLayout.class);
    target.imgMinifyPub = Utils.findRequiredViewAsType(source, R.id.img_minify_pub, "field 'imgMinifyPub'", ImageView.class);
    target.tvGameContent = Utils.findRequiredViewAsType(source, R.id.tv_game_content, "field 'tvGameContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSummonFragment target = this.target;
    // The local copy is taken, and the field nulled, before any view is cleared. A second unbind
    // therefore fails fast instead of writing to a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer references any of these views, so their tree
    // can be collected while the fragment itself lives on. The fragment must not read these fields
    // after unbind.
    target.tvSummonContent = null;
    target.tvSummonDetail = null;
    target.layoutSummonGoing = null;
    target.layoutSummon = null;
    target.tvGirlCount = null;
    target.ivSummonAnimation = null;
    target.topicRecyclerView = null;
    target.layoutSummonGirlMessage = null;
    target.imgMinifyCalling = null;
    target.animMiniWordCalling = null;
    target.tvPubContent = null;
    target.tvPubDetail = null;
    target.tvGirlPubCount = null;
    target.animPubSmall = null;
    target.animPubBig = null;
    target.viewPubGoingBig = null;
    target.layoutPubGirlMessage = null;
    target.imgMinifyPub = null;
    target.tvGameContent = null;
  }
}
