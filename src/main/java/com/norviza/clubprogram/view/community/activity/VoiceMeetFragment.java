/*
 * Hosts two child pages in a ViewPager2: a voice call home list at index 0 and a video square at
 * index 1. Swiping is disabled, so the page changes only through the two title tabs, a
 * ShowVideoSquareEvent, or the showVideoSquare argument. A page-change callback restyles the tabs
 * so the selected one is larger, white and underlined. The parent calls the public methods to
 * pause, re-enable or refresh whichever page is showing. initViews registers with EventBus and
 * onDestroy unregisters.
 */
package com.norviza.clubprogram.view.community.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.ClubUtils;

import com.norviza.clubprogram.base.fragment.BaseFragment;
import com.norviza.clubprogram.view.community.fragment.VideoSquareFragment;
import com.norviza.clubprogram.view.community.fragment.VoiceCallHomeFragment;
import com.norviza.clubprogram.view.home.adapter.HomeViewPagerAdapter;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ShowVideoSquareEvent;

/**
 * 语音聚会(进房说话/视频聊天)
 */
public class VoiceMeetFragment extends BaseFragment {


    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.tv_call)
    TextView callTitleTv;
    @BindView(R.id.line_call)
    TextView callLineTv;
    @BindView(R.id.tv_video)
    TextView videoTitleTv;
    @BindView(R.id.line_video)
    TextView videoLineTv;
    @BindView(R.id.layout_call)
    LinearLayout callLayout;
    @BindView(R.id.layout_video)
    LinearLayout videoLayout;
    /**
     * Read from the arguments once in initViews and cleared after it is used to jump to index 1.
     */
    private boolean showVideoSquare = false;

    private HomeViewPagerAdapter pagerAdapter;

    /**
     * Both children are kept so the public methods can reach them. Their order in the adapter sets
     * the indices that every getCurrentItem check relies on.
     */
    private VoiceCallHomeFragment callHomeFragment;
    private VideoSquareFragment videoSquareFragment;

    @Override
    protected void onLazyLoad() {

    }

    /**
     * 刷新视频广场
     */
    public void refreshVideoSquare() {
        // Acts only while index 1 is showing, and then pauses the square's video playback.
        if (viewpager.getCurrentItem() == 1 && videoSquareFragment != null) {
            videoSquareFragment.pauseVideoPlayback();
        }
    }

    public void refreshCurrentPage() {
        // Index 1 scrolls the square back to its first item. Index 0 refreshes the call list.
        if (viewpager.getCurrentItem() == 1) {
            if (videoSquareFragment != null) {
                videoSquareFragment.scrollToFirst();
            }
        } else {
            if (callHomeFragment != null) {
                callHomeFragment.refreshCurrentList();
            }
        }
    }

    /**
     * 允许自动播放
     */
    public void pauseVideoSquare() {
        // Acts only while index 1 is showing, and then calls enableResume on the square.
        if (viewpager.getCurrentItem() == 1 && videoSquareFragment != null) {
            videoSquareFragment.enableResume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_home;
    }

    @Override
    public void onDestroy() {
        // The check lets destroy work even if initViews never ran and the fragment never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(ShowVideoSquareEvent bean) {
        // The page callback restyles the tabs for the video page.
        viewpager.setCurrentItem(1);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        // getArguments must not be null, so the fragment has to be created with an arguments
        // bundle.
        showVideoSquare = getArguments().getBoolean("showVideoSquare");

        int stateBarHeight = ClubUtils.getStatusBarHeight(activity);
        // Moves the 44dp title bar down by the status bar height so it is drawn below the status
        // bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, stateBarHeight, 0, 0);
        layoutTitle.setLayoutParams(layoutParams);

        // Adding the call home page first puts it at index 0, and the video square at index 1.
        List<Fragment> fragmentList = new ArrayList<>();
        callHomeFragment = new VoiceCallHomeFragment();
        fragmentList.add(callHomeFragment);

        videoSquareFragment = new VideoSquareFragment();
        fragmentList.add(videoSquareFragment);

        pagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), getLifecycle(), fragmentList);
        viewpager.setAdapter(pagerAdapter);
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // For example, selecting position 0 makes the call title 22sp white with its line
                // visible, while the video title drops to 16sp half-transparent with its line
                // gone. Any other position does the reverse.
                if (position == 0) {
                    videoTitleTv.setTextSize(16);
                    videoTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                    videoLineTv.setVisibility(View.GONE);

                    callTitleTv.setTextSize(22);
                    callTitleTv.setTextColor(getResources().getColor(R.color.white));
                    callLineTv.setVisibility(View.VISIBLE);
                } else {
                    callTitleTv.setTextSize(16);
                    callTitleTv.setTextColor(getResources().getColor(R.color.white_transparency_fifty_color));
                    callLineTv.setVisibility(View.GONE);

                    videoTitleTv.setTextSize(22);
                    videoTitleTv.setTextColor(getResources().getColor(R.color.white));
                    videoLineTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // With swiping off, the page changes only through the tab clicks, the event or the
        // argument.
        viewpager.setUserInputEnabled(false);
        callLayout.setOnClickListener(v -> viewpager.setCurrentItem(0));
        videoLayout.setOnClickListener(v -> viewpager.setCurrentItem(1));

        // The flag is reset so it triggers the jump only once.
        if (showVideoSquare) {
            showVideoSquare = false;
            viewpager.setCurrentItem(1);
        }
    }

}
