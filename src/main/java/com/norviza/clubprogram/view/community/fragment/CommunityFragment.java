/*
 * Builds the community screen: a row of tab labels over a pager that holds three list pages and a
 * KTV page, plus a fifth page built from a promotion URL when the app's version data has one.
 * initViews must run first. It registers for EventBus events and reads the showKTV argument; then,
 * only when user data exists, it wires the tab clicks, builds the pager, sets the rank icon and
 * starts the first-charge banner, in that order. The page-change listener restyles the labels and
 * decides whether the publish button, dynamic notice and banner show, using flags that the
 * presenter callback, the close button and the countdown update. The countdown posts message 1
 * each second from a Timer to a Handler, which rewrites the remaining time or hides the banner;
 * onDestroy stops both and unregisters from EventBus.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.TextLengthUtils;
import app.util.ClubUtils;
import app.dialog2.RechargeNoticeDialog;
import app.contract.DynamicListView;
import app.contract.UserDynamicPresenter;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.activity.PublishDynamicActivity;
import com.norviza.clubprogram.view.club.fragment.ActivityFragment;
import com.norviza.clubprogram.view.community.activity.IncomeRankActivity;
import com.norviza.clubprogram.view.community.adapter.CommunityViewPager;
import com.norviza.clubprogram.widget.NoScrollViewPager;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;
import event.ShowKtvTabEvent;

/**
 * Acts as the DynamicListView for UserDynamicPresenter: loadUserDynamics, requested in initViews
 * only for users whose sex code is 2, reports back through showDynamics, which toggles the dynamic
 * notice.
 */
public class CommunityFragment extends BaseMvpFragment<UserDynamicPresenter> implements DynamicListView, View.OnClickListener {

    @BindView(R.id.layout_recommend)
    LinearLayout layoutRecommend;
    @BindView(R.id.layout_new)
    LinearLayout layoutNew;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.line_recommend)
    TextView lineRecommend;
    @BindView(R.id.line_new)
    TextView lineNew;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    private CommunityViewPager pagerAdapter;
    /**
     * Pages in pager order: index 0 new list, 1 recommend, 2 video, 3 KTV, and 4 the activity page
     * only when addActivityTab appends it; the tab click handlers and onPageSelected depend on
     * these indexes.
     */
    private List<Fragment> fragmentList;
    /**
     * Kept so refreshCurrentList can reach each list page; onDestroy nulls the three list
     * references.
     */
    private CommunityListFragment recommendListFragment;
    private CommunityListFragment newListFragment;
    private CommunityListFragment videoListFragment;
    private KTVFragment ktvFragment;
    /**
     * 0 是最新
     * 1 是推荐
     * 2 是小视频
     * 3 是KTV
     */
    private int currentTab = 0;

    /**
     * Set by showDynamics; onPageSelected reads it to bring the notice icon back when returning to
     * tab 0, 1 or 2, since tabs 3 and 4 hide the icon without touching this flag.
     */
    boolean hasDynamicNotice = false;
    @BindView(R.id.iv_publish_dynamic)
    ImageView ivPublishDynamic;
    @BindView(R.id.iv_dynamic_notice)
    ImageView ivDynamicNotice;
    @BindView(R.id.layout_video)
    LinearLayout layoutVideo;
    @BindView(R.id.line_video)
    TextView lineVideo;
    @BindView(R.id.layout_ktv)
    LinearLayout layoutKTV;
    @BindView(R.id.tv_ktv)
    TextView tvKTV;
    @BindView(R.id.line_ktv)
    TextView lineKTV;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.layout_activity)
    LinearLayout layoutActivity;
    @BindView(R.id.tv_activity)
    TextView tvActivity;
    @BindView(R.id.line_activity)
    TextView lineActivity;
    @BindView(R.id.layout_first_charge)
    FrameLayout firstChargeLayout;
    @BindView(R.id.img_close_first_charge)
    ImageView imgCloseFirstCharge;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.iv_rank_icon)
    ImageView ivRankIcon;

    private final int initialTab = 1;
    /**
     * Runs the one-second banner ticks on its own thread. It is cancelled on expiry, when the
     * promo flag is off, and in onDestroy, and a cancelled Timer rejects new tasks, so it can be
     * scheduled only once per fragment instance.
     */
    final Timer countDownTimer = new Timer();
    /**
     * 注册时间
     */
    private long registerTime = 0;
    /**
     * 首充活动有效时间
     */
    private long firstChargeWindow = 24 * 60 * 60 * 1000L;
    private final String logTag = CommunityFragment.class.getSimpleName();
    private boolean hasActivityPromo = false;
    /**
     * Copied from the showKTV argument in initViews and cleared once setupViewPager has used it to
     * open on the KTV page.
     */
    private boolean openKtvOnStart = false;

    @Override
    protected UserDynamicPresenter createPresenter() {
        return new UserDynamicPresenter();
    }

    private void setupViewPager() {
        fragmentList = new ArrayList<>();
        newListFragment = CommunityListFragment.newInstance("99", "");
        recommendListFragment = CommunityListFragment.newInstance("0", "");
        videoListFragment = CommunityListFragment.newInstance("1", "");
        fragmentList.add(newListFragment);
        fragmentList.add(recommendListFragment);
        fragmentList.add(videoListFragment);
        viewPager.setOffscreenPageLimit(2);
        layoutKTV.setVisibility(View.VISIBLE);
        ktvFragment = new KTVFragment();
        fragmentList.add(ktvFragment);
        // Must run before the adapter is created, because the adapter is handed fragmentList and
        // the activity page exists only if it is appended here.
        addActivityTab();
        // With this behaviour only the current page is resumed, while the offscreen limit of 2
        // keeps neighbouring pages alive so switching does not rebuild them.
        pagerAdapter = new CommunityViewPager(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentTab in step for refreshCurrentList and setupFirstCharge; both
                // swipes and setCurrentItem calls arrive here.
                currentTab = position;
                if (position == 1) {
                    tvNew.setTextSize(16);
                    tvNew.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineNew.setVisibility(View.GONE);
                    tvRecommend.setTextSize(22);
                    tvRecommend.setTextColor(activity.getResources().getColor(R.color.white));
                    lineRecommend.setVisibility(View.VISIBLE);
                    tvVideo.setTextSize(16);
                    tvVideo.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineVideo.setVisibility(View.GONE);
                    tvActivity.setTextSize(16);
                    tvActivity.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineActivity.setVisibility(View.GONE);
                    tvKTV.setTextSize(16);
                    tvKTV.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineKTV.setVisibility(View.GONE);
                    ivPublishDynamic.setVisibility(View.VISIBLE);
                    if (hasDynamicNotice) {
                        ivDynamicNotice.setVisibility(View.VISIBLE);
                    }
                    // During the first selection, triggered from setupViewPager,
                    // firstChargeVisible is still false because setupFirstCharge runs later, so
                    // the banner's first visibility is decided there.
                    if (firstChargeVisible) {
                        firstChargeLayout.setVisibility(View.VISIBLE);
                    }
                } else if (position == 0) {
                    tvNew.setTextSize(22);
                    tvNew.setTextColor(activity.getResources().getColor(R.color.white));
                    lineNew.setVisibility(View.VISIBLE);
                    tvRecommend.setTextSize(16);
                    tvRecommend.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineRecommend.setVisibility(View.GONE);
                    tvVideo.setTextSize(16);
                    tvVideo.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineVideo.setVisibility(View.GONE);
                    tvActivity.setTextSize(16);
                    tvActivity.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineActivity.setVisibility(View.GONE);
                    tvKTV.setTextSize(16);
                    tvKTV.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineKTV.setVisibility(View.GONE);
                    ivPublishDynamic.setVisibility(View.VISIBLE);
                    if (hasDynamicNotice) {
                        ivDynamicNotice.setVisibility(View.VISIBLE);
                    }
                    if (firstChargeVisible) {
                        firstChargeLayout.setVisibility(View.VISIBLE);
                    }
                } else if (position == 3) {
                    tvKTV.setTextSize(22);
                    tvKTV.setTextColor(activity.getResources().getColor(R.color.white));
                    lineKTV.setVisibility(View.VISIBLE);
                    tvRecommend.setTextSize(16);
                    tvRecommend.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineRecommend.setVisibility(View.GONE);
                    tvVideo.setTextSize(16);
                    tvVideo.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineVideo.setVisibility(View.GONE);
                    firstChargeLayout.setVisibility(View.GONE);
                    tvNew.setTextSize(16);
                    tvNew.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineNew.setVisibility(View.GONE);
                    tvActivity.setTextSize(16);
                    tvActivity.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineActivity.setVisibility(View.GONE);
                    // The KTV and activity pages hide the publish button, notice and banner
                    // outright without clearing their flags, so going back to a list tab shows
                    // them again.
                    ivPublishDynamic.setVisibility(View.GONE);
                    ivDynamicNotice.setVisibility(View.GONE);
                } else if (position == 4) {
                    tvActivity.setTextSize(22);
                    tvActivity.setTextColor(activity.getResources().getColor(R.color.white));
                    lineActivity.setVisibility(View.VISIBLE);
                    tvRecommend.setTextSize(16);
                    tvRecommend.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineRecommend.setVisibility(View.GONE);
                    tvVideo.setTextSize(16);
                    tvVideo.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineVideo.setVisibility(View.GONE);
                    firstChargeLayout.setVisibility(View.GONE);
                    tvNew.setTextSize(16);
                    tvNew.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineNew.setVisibility(View.GONE);
                    tvKTV.setTextSize(16);
                    tvKTV.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineKTV.setVisibility(View.GONE);
                    ivPublishDynamic.setVisibility(View.GONE);
                    ivDynamicNotice.setVisibility(View.GONE);
                } else if (position == 2) {
                    tvNew.setTextSize(16);
                    tvNew.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineNew.setVisibility(View.GONE);
                    tvVideo.setTextSize(22);
                    tvVideo.setTextColor(activity.getResources().getColor(R.color.white));
                    lineVideo.setVisibility(View.VISIBLE);
                    tvRecommend.setTextSize(16);
                    tvRecommend.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineRecommend.setVisibility(View.GONE);
                    tvActivity.setTextSize(16);
                    tvActivity.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineActivity.setVisibility(View.GONE);
                    tvKTV.setTextSize(16);
                    tvKTV.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
                    lineKTV.setVisibility(View.GONE);
                    ivPublishDynamic.setVisibility(View.VISIBLE);
                    if (hasDynamicNotice) {
                        ivDynamicNotice.setVisibility(View.VISIBLE);
                    }
                    if (firstChargeVisible) {
                        firstChargeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached before this call, so moving away from index 0 fires
        // onPageSelected and replaces the index-0 styling that initViews applied.
        if (openKtvOnStart) {
            openKtvOnStart = false;
            viewPager.setCurrentItem(3);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Opened from the RechargeNoticeDialog callback when a publish tap is refused; it uses the
     * no-argument constructor, unlike the banner tap.
     */
    private void showRechargeDialog() {
        RechargeDialogFragment dialog = new RechargeDialogFragment();
        dialog.show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Adds the fifth page only when version data has a promotion config with a non-empty URL, and
     * labels the tab with the config's name. Otherwise fragmentList keeps four pages and index 4
     * does not exist.
     */
    private void addActivityTab() {
        if (MyApplication.getInstance().getVersionData() == null) {
            return;
        }
        if (MyApplication.getInstance().getVersionData().getPromotionConfig() != null &&
                !TextLengthUtils.isEmptyOrNull(MyApplication.getInstance().getVersionData().getPromotionConfig().getUrl())) {
            hasActivityPromo = true;
            tvActivity.setText(MyApplication.getInstance().getVersionData().getPromotionConfig().getName());
            layoutActivity.setVisibility(View.VISIBLE);
            fragmentList.add(ActivityFragment.newInstanceWithUrl(
                    MyApplication.getInstance().getVersionData().getPromotionConfig().getUrl()));
        }
    }

    /**
     * Scrolls the visible page back to its top by dispatching on currentTab. Each reference is
     * null-checked because onDestroy clears the list fragments; index 4 and any other value do
     * nothing. Example: on the video tab currentTab is 2, so videoListFragment.scrollToTop runs.
     */
    public void refreshCurrentList() {
        switch (currentTab) {
            case 0:
                if (newListFragment == null) {
                    return;
                }
                newListFragment.scrollToTop();
                break;
            case 1:
                if (recommendListFragment == null) {
                    return;
                }
                recommendListFragment.scrollToTop();
                break;
            case 2:
                if (videoListFragment == null) {
                    return;
                }
                videoListFragment.scrollToTop();
                break;
            case 3:
                if (ktvFragment == null) {
                    return;
                }
                ktvFragment.scrollCurrentToTop();
            default:
                break;
        }
    }

    @Override
    public void showDynamics(List<DynamicData> dataList) {
        if (dataList.isEmpty()) {
            hasDynamicNotice = true;
            ivDynamicNotice.setVisibility(View.VISIBLE);
        } else {
            hasDynamicNotice = false;
            ivDynamicNotice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Guarded so the unregister is skipped when initViews never registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        recommendListFragment = null;
        videoListFragment = null;
        newListFragment = null;
        // Cancelling stops new ticks, and removing pending what==1 messages drops ticks already
        // queued, so the handler does not touch the banner views after destruction.
        countDownTimer.cancel();
        countDownHandler.removeMessages(1);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CloseActivityEvent event) {
        if (ivDynamicNotice == null) {
            return;
        }
        if (ivDynamicNotice.getVisibility() == View.VISIBLE) {
            ivDynamicNotice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_publish_dynamic, R.id.layout_first_charge, R.id.img_close_first_charge, R.id.iv_rank_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_publish_dynamic:
                UserInfo userInfo2 = MyApplication.getInstance().getUserInfo();
                // Certification is checked before membership, so a user who needs certification
                // sees only the toast.
                if (MyApplication.getInstance().needsCertification()) {
                    showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                    return;
                }
                // A user with sex code 1 and vip 0 gets a notice dialog whose action opens the
                // recharge dialog, and never reaches the publish screen.
                if (userInfo2.getSex() == 1 && userInfo2.getVip() == 0) {
                    new RechargeNoticeDialog(activity, () -> showRechargeDialog()).show();
                    return;
                }
                PublishDynamicActivity.launch(this, null, 10086);
                break;
            case R.id.img_close_first_charge:
                // Clearing the flag as well as the view stops onPageSelected from showing the
                // banner again on later switches; the countdown itself keeps running until expiry
                // or destruction.
                firstChargeVisible = false;
                firstChargeLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_first_charge:
                RechargeDialogFragment dialog = RechargeDialogFragment.newInstance("0");
                dialog.show(getChildFragmentManager(), "RechargeDialogFragment");
                break;
            case R.id.iv_rank_icon:
                startActivity(new Intent(activity, IncomeRankActivity.class));
                break;
        }
    }

    /**
     * Receives the what==1 ticks posted by setupFirstCharge and the Timer; posting through a
     * Handler moves the view updates off the Timer's background thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // The countdown continues when user data is missing or the promo flag is 1; any
                // other promo value hides the banner and stops the timer.
                if (MyApplication.getInstance().getUserData() == null ||
                        MyApplication.getInstance().getUserData().getShowFirstPayPromo() == 1) {
                    long currentTime = System.currentTimeMillis();
                    // Remaining time is the 24-hour window of 86,400,000 ms minus the time since
                    // registration. Example: registered 22h 56m 57s ago gives 86,400,000 −
                    // 82,617,000 = 3,783,000 ms.
                    long countDownTime = firstChargeWindow - (currentTime - registerTime);
                    // After expiry the banner is hidden and the timer cancelled; ticks already
                    // queued still arrive, compute a negative value again and take this branch.
                    if (countDownTime < 0) {
                        firstChargeVisible = false;
                        firstChargeLayout.setVisibility(View.GONE);
                        countDownTimer.cancel();
                        return;
                    }
                    long secondInMillis = 1000;
                    long minuteInMillis = secondInMillis * 60;
                    long hourInMillis = minuteInMillis * 60;
                    long hours = countDownTime / hourInMillis;
                    // Minutes and seconds wrap at 60 after dividing the whole remainder, while
                    // hours is the plain quotient. Continuing the example, 3,783,000 ms gives
                    // hours 1, minutes 3, seconds 3 and the text 01:03:03.
                    long minutes = (countDownTime / minuteInMillis) % 60;
                    long seconds = (countDownTime / secondInMillis) % 60;
                    tvCountDown.setText(new Formatter().format("%02d:%02d:%02d", hours, minutes, seconds).toString());
                } else {
                    firstChargeVisible = false;
                    firstChargeLayout.setVisibility(View.GONE);
                    countDownTimer.cancel();
                }
            }
        }
    };
    /**
     * Whether the banner belongs on tabs 0 to 2. It is set in setupFirstCharge while the window is
     * open and cleared by the close button, by expiry or by a promo flag other than 1;
     * onPageSelected reads it.
     */
    private boolean firstChargeVisible = false;

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // getArguments must be non-null here, so this fragment has to be created with an arguments
        // bundle.
        openKtvOnStart = getArguments().getBoolean("showKTV");
        // The title bar gets its height from the dimension resource and a top margin equal to the
        // status bar height, so it sits below the status bar.
        int statusHeight = ClubUtils.getStatusBarHeight(activity);
        int titleHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_44);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
        param.setMargins(0, statusHeight, 0, 0);
        title.setLayoutParams(param);
        // Without user data the method stops here, so no tab listeners, pager, rank icon or banner
        // are set up.
        if (MyApplication.getInstance().getUserData() == null) {
            return;
        }
        if (MyApplication.getInstance().getUserData().getUserInfo().getSex() == 2) {
            presenter.loadUserDynamics();
        }
        // Styles index 0 as selected before the pager exists; setupViewPager then moves to index 1
        // or 3 and the listener restyles the labels.
        tvRecommend.setTextSize(16);
        tvRecommend.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
        lineRecommend.setVisibility(View.GONE);
        tvVideo.setTextSize(16);
        tvVideo.setTextColor(activity.getResources().getColor(R.color.white_transparency_fifty_color));
        lineVideo.setVisibility(View.GONE);
        tvNew.setTextSize(22);
        tvNew.setTextColor(activity.getResources().getColor(R.color.white));
        lineNew.setVisibility(View.VISIBLE);
        // Each label sets currentTab before setCurrentItem, so the value is right even when the
        // pager is already on that page and fires no selection.
        layoutRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 1;
                viewPager.setCurrentItem(1);
            }
        });
        layoutNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 0;
                viewPager.setCurrentItem(0);
            }
        });
        layoutActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 4;
                viewPager.setCurrentItem(4);
            }
        });
        layoutKTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 3;
                viewPager.setCurrentItem(3);
            }
        });
        layoutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 2;
                viewPager.setCurrentItem(2);
            }
        });
        // Order matters: setupViewPager settles currentTab before setupFirstCharge reads it to
        // choose the banner's first visibility.
        setupViewPager();
        updateRankIcon();
        setupFirstCharge();
    }

    private void setupFirstCharge() {
        UserData userData = MyApplication.getInstance().getUserData();
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // Users with sex code 2 are skipped entirely, leaving the banner in its layout state and
        // the timer unscheduled.
        if (userInfo.getSex() == 2) {
            return;
        }
        if (userData.getShowFirstPayPromo() == 1) {
            registerTime = 0;
            // Registration time is read from gmtCreate in yyyy-MM-dd HH:mm:ss form and interpreted
            // in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                registerTime = (dateFormat.parse(userInfo.getGmtCreate())).getTime();
            } catch (ParseException e) {
                // an unparseable register time leaves registerTime at 0
            }
            // If parsing failed, registerTime is 0, the elapsed time is far beyond the window, and
            // the else branch hides the banner.
            if (System.currentTimeMillis() - registerTime <= firstChargeWindow) {
                firstChargeVisible = true;
                // On first display the banner is hidden only when index 2 is current;
                // onPageSelected handles every later switch.
                if (currentTab == 2) {
                    firstChargeLayout.setVisibility(View.GONE);
                } else {
                    firstChargeLayout.setVisibility(View.VISIBLE);
                }
                // The direct message shows the time at once; the zero-delay schedule also posts
                // immediately and then every 1000 ms.
                countDownHandler.sendEmptyMessage(1);
                countDownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countDownHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            } else {
                firstChargeVisible = false;
                firstChargeLayout.setVisibility(View.GONE);
            }
        } else {
            firstChargeVisible = false;
            firstChargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rank entry only when version data's isRankOpen is 1; with no version data the icon
     * keeps its layout visibility.
     */
    private void updateRankIcon() {
        VersionData data = MyApplication.getInstance().getVersionData();
        if (data == null) {
            return;
        }
        if (data.getIsRankOpen() == 1) {
            ivRankIcon.setVisibility(View.VISIBLE);
        } else {
            ivRankIcon.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(ShowKtvTabEvent event) {
        viewPager.setCurrentItem(3);
    }
}
