/*
 * Hosts the start-chat screen: a title bar with two or three tab labels above a ViewPager2 of
 * StartChatSubFragment lists, plus a remaining-accost counter and buttons for one-click accost and
 * its settings. initViews builds everything once. Version data decides whether an extra leading
 * tab exists, and that flag shifts every page index by one. Page changes restyle the labels and
 * record currentPage, which refreshCurrentFragment and the refresh icon use to reload only the
 * visible list. The counter is filled from cached user data on setup, and again whenever a
 * CallTokenEvent arrives while the fragment is registered on EventBus.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.ClubUtils;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseFragment;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.club.activity.AccostSettingActivity;
import com.norviza.clubprogram.view.home.adapter.HomeViewPagerAdapter;
import com.norviza.clubprogram.view.microphone.dialog.OneClickAccostsReplyDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CallTokenEvent;

/**
 * 开始聊天
 */
public class StartChatFragment extends BaseFragment {
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.tv_new_title)
    TextView newTitleTv;
    @BindView(R.id.tv_new_line)
    TextView newLineTv;
    @BindView(R.id.tv_old_title)
    TextView oldTitleTv;
    @BindView(R.id.tv_old_line)
    TextView oldLineTv;
    @BindView(R.id.view_new)
    LinearLayout newLayout;
    @BindView(R.id.view_old)
    LinearLayout oldLayout;
    @BindView(R.id.img_refresh)
    ImageView refreshImg;
    @BindView(R.id.tv_accost_time)
    TextView tvAccostTime;
    @BindView(R.id.view_new_new)
    LinearLayout viewNewNew;
    @BindView(R.id.tv_new_new_title)
    TextView tvNewNewTitle;
    @BindView(R.id.tv_new_new_line)
    TextView tvNewNewLine;
    @BindView(R.id.tv_one_click_accost)
    TextView tvOneClickAccost;
    @BindView(R.id.tv_one_click_setting)
    TextView tvOneClickSetting;
    /**
     * Index of the selected pager page, updated in onPageSelected. It also indexes fragments,
     * because the adapter is built from that list in the same order.
     */
    private int currentPage = 0;
    /**
     * Pages in pager order: [newer, new, old] when the extra tab is enabled, otherwise [new, old].
     */
    List<Fragment> fragments = new ArrayList<>();
    private HomeViewPagerAdapter pagerAdapter;
    private StartChatSubFragment newFragment;
    private StartChatSubFragment oldFragment;
    private StartChatSubFragment newNewFragment;
    /**
     * Set once in initViews. When true, every tab index is one higher than without it.
     */
    private boolean hasNewNewTab = false;

    /**
     * Shows today's remaining accost count from the application's cached user data. It returns
     * early, leaving the old text, when the view is not bound (it is null after unbind, for
     * example when an event arrives later) or when no user data is cached.
     */
    public void refreshRemainingCount() {
        if (tvAccostTime == null) {
            return;
        }
        UserData userData = MyApplication.getInstance().getUserData();
        if (userData == null){
            return;
        }
        tvAccostTime.setText(String.valueOf(userData.getTodayRemainAccostCount()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_chat;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registers this fragment, so unregistering here keeps events away from a
        // fragment whose views are gone. The check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any CallTokenEvent re-reads the count; the event's contents are not used.
     */
    @Subscribe
    public void onEvent(CallTokenEvent event) {
        refreshRemainingCount();
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        int notifyBarHeight = ClubUtils.getStatusBarHeight(activity);
        // Rebuilds the title bar's layout params with height dimen_44 and a top margin equal to
        // the status bar height, so the bar sits just below the status bar.
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        lp.setMargins(0, notifyBarHeight, 0, 0);
        layoutTitle.setLayoutParams(lp);

        // Any nonzero value enables the extra leading tab.
        hasNewNewTab = MyApplication.getInstance().getVersionData().getShowNewerAccostList() != 0;

        refreshRemainingCount();

        // This runs before any page is added, so fragments has fewer than two entries and the call
        // does nothing.
        refreshCurrentFragment();

        if (hasNewNewTab) {
            newNewFragment = new StartChatSubFragment(StartChatSubFragment.TYPE_NEWER);
            fragments.add(newNewFragment);
            viewNewNew.setVisibility(View.VISIBLE);
        } else {
            viewNewNew.setVisibility(View.GONE);
        }
        newFragment = new StartChatSubFragment(StartChatSubFragment.TYPE_NEW);
        oldFragment = new StartChatSubFragment(StartChatSubFragment.TYPE_OLD);

        // The order of adds defines tab positions, and the click handlers and onPageSelected below
        // assume this order.
        fragments.add(newFragment);
        fragments.add(oldFragment);

        pagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        viewpager.setAdapter(pagerAdapter);
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Recorded so the refresh icon reloads the page now on screen.
                currentPage = position;

                // The highlighted label is 22sp white with its underline shown; the others are
                // 16sp at fifty-percent white with their underline hidden. Example: with the extra
                // tab, position 1 highlights the new label; without it, position 1 highlights the
                // old label.
                if (position == 0) {
                    if (hasNewNewTab) {
                        tvNewNewTitle.setTextSize(22);
                        tvNewNewTitle.setTextColor(getResources().getColor(R.color.white));
                        tvNewNewLine.setVisibility(View.VISIBLE);
                        oldTitleTv.setTextSize(16);
                        oldTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                        oldLineTv.setVisibility(View.GONE);
                        newTitleTv.setTextSize(16);
                        newTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                        newLineTv.setVisibility(View.GONE);
                    } else {
                        oldTitleTv.setTextSize(16);
                        oldTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                        oldLineTv.setVisibility(View.GONE);
                        newTitleTv.setTextSize(22);
                        newTitleTv.setTextColor(getResources().getColor(R.color.white));
                        newLineTv.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    if (hasNewNewTab) {
                        tvNewNewTitle.setTextSize(16);
                        tvNewNewTitle.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                        tvNewNewLine.setVisibility(View.GONE);
                        oldTitleTv.setTextSize(16);
                        oldTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                        oldLineTv.setVisibility(View.GONE);
                        newTitleTv.setTextSize(22);
                        newTitleTv.setTextColor(getResources().getColor(R.color.white));
                        newLineTv.setVisibility(View.VISIBLE);
                    } else {
                        newTitleTv.setTextSize(16);
                        newTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                        newLineTv.setVisibility(View.GONE);
                        oldTitleTv.setTextSize(22);
                        oldTitleTv.setTextColor(getResources().getColor(R.color.white));
                        oldLineTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached only with three pages (position 2), so the extra tab's views are in
                    // use, and the old label is highlighted.
                    tvNewNewTitle.setTextSize(16);
                    tvNewNewTitle.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                    tvNewNewLine.setVisibility(View.GONE);
                    oldTitleTv.setTextSize(22);
                    oldTitleTv.setTextColor(getResources().getColor(R.color.white));
                    oldLineTv.setVisibility(View.VISIBLE);
                    newTitleTv.setTextSize(16);
                    newTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                    newLineTv.setVisibility(View.GONE);
                }
            }
        });

        viewNewNew.setOnClickListener(v -> viewpager.setCurrentItem(0));
        // Tab labels map to pages by the same offset: new is page 1 and old is page 2 with the
        // extra tab, otherwise 0 and 1.
        newLayout.setOnClickListener(v -> {
            if (hasNewNewTab) {
                viewpager.setCurrentItem(1);
            } else {
                viewpager.setCurrentItem(0);
            }
        });
        oldLayout.setOnClickListener(v -> {
            if (hasNewNewTab) {
                viewpager.setCurrentItem(2);
            } else {
                viewpager.setCurrentItem(1);
            }
        });
        // Reloads only the visible list, chosen by currentPage.
        refreshImg.setOnClickListener(v -> refreshCurrentFragment());
        tvOneClickAccost.setOnClickListener(v -> {
            // Shown as a child dialog that cannot be dismissed by back or an outside touch. The
            // listener's confirm and cancel callbacks take no action in this fragment.
            OneClickAccostsReplyDialogFragment fragment = OneClickAccostsReplyDialogFragment.newInstance();
            fragment.show(getChildFragmentManager(), "OneClickAccostsReplyDialogFragment");
            fragment.setCancelable(false);
            fragment.setReplyListener(new OneClickAccostsReplyDialogFragment.ReplyListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        });
        // Opens the accost settings screen from the host activity.
        tvOneClickSetting.setOnClickListener(v ->
                getActivity().startActivity(new Intent(getActivity(), AccostSettingActivity.class))
        );
    }

    @Override
    protected void onLazyLoad() {
    }

    /**
     * Asks the sub-fragment at currentPage to reload from the server. The size check skips calls
     * made before initViews adds the pages.
     */
    public void refreshCurrentFragment() {
        if (fragments != null && fragments.size() >= 2) {
            if (fragments.get(currentPage) instanceof StartChatSubFragment) {
                StartChatSubFragment fragment = (StartChatSubFragment) fragments.get(currentPage);
                fragment.refreshFromServer();
            }
        }
    }
}
