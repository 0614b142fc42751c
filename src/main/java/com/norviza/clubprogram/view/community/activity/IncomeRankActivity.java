/*
 * Shows five income rank lists, voice, gift, chat, week star and game, as pages of a
 * NoScrollViewPager with a row of tab layouts above it. initPresenter styles the status bar, moves
 * the title bar below it and builds the pager, and it can jump to the week star page from the
 * intent. A page change listener restyles all five tabs whenever a page is selected, and clicking
 * a tab layout selects its page. Page indexes are fixed by the order in which the fragments are
 * added, so the tab click handlers and the listener branches must follow that same order.
 */
package com.norviza.clubprogram.view.community.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;

import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.view.community.adapter.IncomeRankViewPager;
import com.norviza.clubprogram.view.community.fragment.IncomeRankFragment;
import com.norviza.clubprogram.widget.NoScrollViewPager;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

public class IncomeRankActivity extends BaseActivity {
    /**
     * These type codes are passed to IncomeRankFragment.newInstance and differ from page indexes.
     * For example, voice is type 3 but sits on page 0, and gift is type 1 on page 1.
     */
    public static int RANK_TYPE_GIFT = 1;
    public static int RANK_TYPE_CHAT = 2;
    public static int RANK_TYPE_WEEK_STAR = 4;
    public static int RANK_TYPE_GAME = 5;
    public static int RANK_TYPE_VOICE = 3;


    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(butterknife.R.id.title)
    LinearLayout title;

    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.line_gift)
    TextView lineGift;
    @BindView(R.id.layout_gift_rank)
    LinearLayout layoutGiftRank;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.line_chat)
    TextView lineChat;
    @BindView(R.id.layout_chat_rank)
    LinearLayout layoutChatRank;
    @BindView(R.id.tv_week_star)
    TextView tvWeekStar;
    @BindView(R.id.line_week_star)
    TextView lineWeekStar;
    @BindView(R.id.layout_week_star)
    LinearLayout layoutWeekStarRank;
    @BindView(R.id.tv_game)
    TextView tvGame;
    @BindView(R.id.line_game)
    TextView lineGame;
    @BindView(R.id.layout_game)
    LinearLayout layoutGame;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.line_voice)
    TextView lineVoice;
    @BindView(R.id.layout_voice_rank)
    LinearLayout layoutVoiceRank;

    private List<IncomeRankFragment> pageFragments;
    /**
     * Each fragment is created once in initViewPager and is held both here and in pageFragments.
     */
    private IncomeRankFragment giftRankFragment, weekStarRankFragment, chatRankFragment, gameRankFragment, voiceRankFragment;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_rank;
    }

    @Override
    protected void initViews() {

    }

    /**
     * All setup happens here, so title, viewPager and the tab views must already be bound when
     * this runs.
     */
    @Override
    protected void initPresenter() {
        ClubUtils.setStatusBarStyle(this, true);
        // The title bar gets the fixed dimen_44 height plus a top margin equal to the status bar
        // height, so it sits just below the status bar. The RelativeLayout params assume the
        // title's parent is a RelativeLayout.
        int statusBarHeight = ClubUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        lp.setMargins(0, statusBarHeight, 0, 0);
        title.setLayoutParams(lp);
        initViewPager();
        // Page 3 is the week star page. Because the listener is attached in initViewPager, a move
        // from page 0 to page 3 fires onPageSelected(3) and highlights that tab. A start on page 0
        // fires no selection event, so no tab style is set by this code then.
        if (getIntent().getBooleanExtra("showWeekRank", false)) {
            viewPager.setCurrentItem(3);
        }
    }

    @Override
    protected void initData() {

    }


    private void initViewPager() {
        // Insertion order fixes the page index: voice 0, gift 1, chat 2, week star 3, game 4.
        pageFragments = new ArrayList<>();
        giftRankFragment = IncomeRankFragment.newInstance(RANK_TYPE_GIFT);
        weekStarRankFragment = IncomeRankFragment.newInstance(RANK_TYPE_WEEK_STAR);
        chatRankFragment = IncomeRankFragment.newInstance(RANK_TYPE_CHAT);
        gameRankFragment = IncomeRankFragment.newInstance(RANK_TYPE_GAME);
        voiceRankFragment = IncomeRankFragment.newInstance(RANK_TYPE_VOICE);
        pageFragments.add(voiceRankFragment);
        pageFragments.add(giftRankFragment);
        pageFragments.add(chatRankFragment);
        pageFragments.add(weekStarRankFragment);
        pageFragments.add(gameRankFragment);
        // With this behavior, only the visible page's fragment reaches the resumed state; the
        // other pages stay merely started.
        IncomeRankViewPager adapter = new IncomeRankViewPager(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                pageFragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Every branch sets all five tabs, so exactly one tab is highlighted after any
            // selection. Any index other than 0 to 3, such as 4, falls into the final branch and
            // highlights the game tab.
            @Override
            public void onPageSelected(int i) {
                if (i == 1) { // selected tab is drawn at 20sp, the others at 14sp
                    updateTabStyle(tvVoice, lineVoice, 14);
                    updateTabStyle(tvGift, lineGift, 20);
                    updateTabStyle(tvChat, lineChat, 14);
                    updateTabStyle(tvWeekStar, lineWeekStar, 14);
                    updateTabStyle(tvGame, lineGame, 14);
                } else if (i == 0) {
                    updateTabStyle(tvVoice, lineVoice, 20);
                    updateTabStyle(tvGift, lineGift, 14);
                    updateTabStyle(tvChat, lineChat, 14);
                    updateTabStyle(tvWeekStar, lineWeekStar, 14);
                    updateTabStyle(tvGame, lineGame, 14);
                } else if (i == 3) {
                    updateTabStyle(tvWeekStar, lineWeekStar, 20);
                    updateTabStyle(tvVoice, lineVoice, 14);
                    updateTabStyle(tvGift, lineGift, 14);
                    updateTabStyle(tvChat, lineChat, 14);
                    updateTabStyle(tvGame, lineGame, 14);
                } else if (i == 2) {
                    updateTabStyle(tvVoice, lineVoice, 14);
                    updateTabStyle(tvGift, lineGift, 14);
                    updateTabStyle(tvChat, lineChat, 20);
                    updateTabStyle(tvWeekStar, lineWeekStar, 14);
                    updateTabStyle(tvGame, lineGame, 14);
                } else {
                    updateTabStyle(tvVoice, lineVoice, 14);
                    updateTabStyle(tvGift, lineGift, 14);
                    updateTabStyle(tvChat, lineChat, 14);
                    updateTabStyle(tvWeekStar, lineWeekStar, 14);
                    updateTabStyle(tvGame, lineGame, 20);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Each tab selects the page at its position in pageFragments: voice 0, gift 1, chat 2,
        // week star 3 and game 4.
        layoutVoiceRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        layoutGiftRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        layoutChatRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        layoutWeekStarRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });
        layoutGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4);
            }
        });
    }

    /**
     * A text size of 20 also serves as the selected flag: white text and a visible underline. Any
     * other size gives the other color and removes the underline. The size is an int in sp, for
     * example 14 for an unselected tab.
     */
    private void updateTabStyle(TextView textView, TextView line, int textSize) {
        textView.setTextSize(textSize);
        textView.setTextColor(getResources().getColor(textSize == 20 ? R.color.white : R.color.white_transparency_fifty_color));
        line.setVisibility(textSize == 20 ? View.VISIBLE : View.GONE);
    }


    /**
     * Clicks on iv_back reach this method through the binding class's listener, which then closes
     * the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


}
