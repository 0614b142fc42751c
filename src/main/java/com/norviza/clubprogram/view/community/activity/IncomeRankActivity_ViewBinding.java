/*
 * Binds every @BindView field of IncomeRankActivity, the title bar, the pager and the text,
 * underline and layout view of each of the five rank tabs, by looking each one up by id in source.
 * It also attaches a debouncing listener to the back button that calls the activity's no-argument
 * onViewClicked. The constructor must run before the activity's initPresenter uses these fields.
 * unbind nulls them all and detaches the back listener, and it may run only once per binding.
 */
package com.norviza.clubprogram.view.community.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.NoScrollViewPager;

public class IncomeRankActivity_ViewBinding implements Unbinder {
  /**
   * A null value here means unbind has already run.
   */
  private IncomeRankActivity target;

  private View ivBackView;

  @UiThread
  public IncomeRankActivity_ViewBinding(final IncomeRankActivity target, View source) {
    this.target = target;

    View view;
    // The imported R is the library's class, so only the title id comes from it, and the other ids
    // are written with the app's full package name. The title id has to match the one named in the
    // activity's @BindView for title.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    // The lookup fails at bind time if the id is missing or the view is not a NoScrollViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.lineVoice = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_voice, "field 'lineVoice'", TextView.class);
    target.layoutVoiceRank = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_voice_rank, "field 'layoutVoiceRank'", LinearLayout.class);
    target.tvGift = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.lineGift = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_gift, "field 'lineGift'", TextView.class);
    target.layoutGiftRank = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_gift_rank, "field 'layoutGiftRank'", LinearLayout.class);
    target.tvChat = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.lineChat = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_chat, "field 'lineChat'", TextView.class);
    target.layoutChatRank = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_chat_rank, "field 'layoutChatRank'", LinearLayout.class);
    target.tvWeekStar = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_week_star, "field 'tvWeekStar'", TextView.class);
    target.lineWeekStar = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_week_star, "field 'lineWeekStar'", TextView.class);
    target.layoutWeekStarRank = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_week_star, "field 'layoutWeekStarRank'", LinearLayout.class);
    target.tvGame = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.tv_game, "field 'tvGame'", TextView.class);
    target.lineGame = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.line_game, "field 'lineGame'", TextView.class);
    target.layoutGame = Utils.findRequiredViewAsType(source, goodnight.not.club.R.id.layout_game, "field 'layoutGame'", LinearLayout.class);
    // The back button has no field in the activity, so ivBackView keeps the only reference to it,
    // which unbind needs in order to remove the listener.
    view = Utils.findRequiredView(source, goodnight.not.club.R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local and the field is nulled before anything is cleared, so a
    // repeated call throws an IllegalStateException.
    IncomeRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.viewPager = null;
    target.tvVoice = null;
    target.lineVoice = null;
    target.layoutVoiceRank = null;
    target.tvGift = null;
    target.lineGift = null;
    target.layoutGiftRank = null;
    target.tvChat = null;
    target.lineChat = null;
    target.layoutChatRank = null;
    target.tvWeekStar = null;
    target.lineWeekStar = null;
    target.layoutWeekStarRank = null;
    target.tvGame = null;
    target.lineGame = null;
    target.layoutGame = null;

    // The listener is removed before the reference is dropped, so the view no longer points at the
    // finished activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
