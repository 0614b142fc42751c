/*
 * Shows a paged list of dynamics under an optional image banner. It picks its presenter loaders
 * from the "type" argument and feeds the results into a MyDynamicAdapter. reloadData runs on first
 * view, on pull-to-refresh and on CloseActivityEvent; presenter callbacks then replace or append
 * adapter data and move the lastDynamicId cursor, which onLoadMoreRequested uses to ask for the
 * next page. Item child taps send toggle, like and gift requests to the presenter or open other
 * screens, and giftPosition carries the tapped row to the later callbacks. One MediaPlayer serves
 * every voice item; the playback methods keep it and the playing row's icon in step, and onPause
 * and onDestroy stop or release it.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;
import app.util.UriRouter;
import app.util.VideoCacheHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.ActivityBean;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.community.activity.CommunityDetailActivity;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.view.my.adapter.MyDynamicAdapter;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.TopLinearSmoothScroller;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import goodnight.not.club.R;

import app.chat.helper.ChatHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;
import event.GiftSentEvent;
import app.event.LuckPondEvent;

import app.dialog2.LuckyBoxWinnerDialog;
import app.dialog2.RechargeNoticeDialog;

import app.contract.DynamicView;
import app.contract.DynamicListPresenter;

/**
 * The fragment is its own presenter view, load-more listener and click listener, so every
 * presenter result and adapter event arrives at the methods below.
 */
public class CommunityListFragment extends BaseMvpFragment<DynamicListPresenter> implements DynamicView, BaseQuickAdapter.RequestLoadMoreListener
        , BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;

    private MyDynamicAdapter adapter;
    /**
     * Holds the list from onMoreDynamicsLoaded. For type "0" it is put in front of the next
     * first-page response. reloadData sets it back to null.
     */
    private List<DynamicData> dynamicList = new ArrayList<>();
    /**
     * "0" means the next response is a first page, which onDynamicsLoaded uses to replace the
     * adapter data rather than append to it.
     */
    private String lastDynamicId = "0";
    /**
     * Read from the "type" argument. "0" and "1" each pick their own loaders, and any other value
     * falls through to loadDynamicsPage.
     */
    private String dynamicType;
    private MediaPlayer mediaPlayer;
    private AudioSensorBinder audioSensorBinder;
    /**
     * Lets a tap on the playing item's voice button stop playback, while a tap on another item
     * switches to that item's audio.
     */
    private String lastVoiceUrl;
    /**
     * Set by updateVoiceIcon for the item that started playing, so stopVoicePlayback can restore
     * that row's play icon in the matching sex and VIP style.
     */
    private LottieAnimationView voiceAnimation;
    private ImageView voiceIcon;
    private int voiceSex;
    private boolean voiceIsVip;
    /**
     * Adapter position of the last gift or like tap. The gift callback and onDynamicLiked both
     * write to this row, so a later tap moves where they land.
     */
    private int giftPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_list;
    }

    @Override
    protected DynamicListPresenter createPresenter() {
        return new DynamicListPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Subscribes the two onEvent methods. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // With no arguments nothing below runs, so no type, adapter or listeners are set.
        if (getArguments() == null) {
            return;
        }
        dynamicType = getArguments().getString("type");

        reloadData();

        adapter = new MyDynamicAdapter(dynamicList, false, false);
        // Sends every smoothScrollToPosition on this list through TopLinearSmoothScroller instead
        // of the default scroller.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        // Lets the empty layout show even when the adapter has a header.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(R.layout.layout_no_comment, recycleView);
        adapter.setOnLoadMoreListener(this, recycleView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        presenter.setRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
                //禁用掉加载更多事件
                adapter.loadMoreEnd(false);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Pull-to-refresh works only
                // then, so a downward drag while the banner is collapsed scrolls instead of
                // refreshing.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
    }

    private void reloadData() {
        // The cursor is reset and the kept list dropped before any request goes out, so the next
        // onDynamicsLoaded takes the replace branch. Type "0" starts with loadDynamicFeed here,
        // and later pages use loadDynamicsAlt.
        lastDynamicId = "0";
        dynamicList = null;
        presenter.loadActivities();
        if (dynamicType.equals("0")) {
            presenter.loadDynamicFeed();
        } else if (dynamicType.equals("1")) {
            presenter.loadDynamicsSecondary(lastDynamicId);
        } else {
            presenter.loadDynamicsPage(lastDynamicId);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the same per-type loaders as reloadData, except that type "0" goes through
        // loadDynamicsAlt. Each call passes the cursor left by the last non-empty page.
        if ("0".equals(dynamicType)) {
            presenter.loadDynamicsAlt(lastDynamicId);
        } else if ("1".equals(dynamicType)) {
            presenter.loadDynamicsSecondary(lastDynamicId);
        } else {
            presenter.loadDynamicsPage(lastDynamicId);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicData bean = (DynamicData) adapter.getItem(position);
        // Items whose id is "-1" do not open the detail screen.
        if (!"-1".equals(bean.getDynamicId())) {
            CommunityDetailActivity.start(this, bean.getDynamicId());
        }
    }

    // 动态广告
    @Override
    public void onActivitiesLoaded(List<ActivityBean> activitiesData) {
        // A null or empty list hides the banner and leaves its previous adapter in place.
        if (activitiesData == null || activitiesData.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        banner.setAdapter(new BannerImageAdapter<ActivityBean>(activitiesData) {
            @Override
            public void onBindView(BannerImageHolder holder, ActivityBean data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // An image gets a click listener only when its url is non-empty. On a click,
                // UriRouter gets the first chance to handle the url; when it returns false, the
                // url opens in WebviewActivity with ClubUtils' user info appended.
                if (!TextLengthUtils.isEmptyOrNull(data.getUrl())) {
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextLengthUtils.isEmptyOrNull(data.getUrl())) {
                                if (!UriRouter.handleUri(getActivity(), getChildFragmentManager(), data.getUrl())) {
                                    WebviewActivity.start(getActivity(), ClubUtils.appendUserInfoSafe(data.getUrl()));
                                }
                            }
                        }
                    });
                }
                ImageLoader.loadThumbnail(holder.imageView, data.getImage());
            }
        });
        banner.setIndicator(new CircleIndicator(banner.getContext()));
    }

    @Override
    public void onMoreDynamicsLoaded(List<DynamicData> moreDynamicList) {
        // The kept list is stored before the request so the first-page branch of onDynamicsLoaded
        // can prepend it. After reloadData the cursor is still "0", so this asks for a first page.
        dynamicList = moreDynamicList;
        if ("0".equals(dynamicType)) {
            presenter.loadDynamicsAlt(lastDynamicId);
        } else if ("1".equals(dynamicType)) {
            presenter.loadDynamicsSecondary(lastDynamicId);
        } else {
            presenter.loadDynamicsPage(lastDynamicId);
        }
    }

    @Override
    public void onDynamicsLoaded(List<DynamicData> dynamicsData) {
        // First page: the adapter data is replaced. For example, with type "0", 2 kept items and
        // 10 received, the adapter shows 12. The cursor comes from the last received item, because
        // the kept items are inserted at index 0. An empty response still shows any kept items and
        // ends load-more.
        if ("0".equals(lastDynamicId)) {
            if (dynamicsData.isEmpty()) {
                if ("0".equals(dynamicType)) {
                    if (dynamicList != null && !dynamicList.isEmpty()) {
                        dynamicsData.addAll(0, dynamicList);
                    }
                }
                adapter.setNewData(dynamicsData);
                adapter.loadMoreEnd();
            } else {
                if ("0".equals(dynamicType)) {
                    if (dynamicList != null && !dynamicList.isEmpty()) {
                        dynamicsData.addAll(0, dynamicList);
                    }
                }
                adapter.setNewData(dynamicsData);
                adapter.loadMoreComplete();
                // The cursor advances to the id of the last item received, e.g. a page ending with
                // id "812" makes the next request start after "812"; the newest feed ("99") pages
                // by the last item's topTimestamp instead.
                lastDynamicId = pageCursor(dynamicsData.get(dynamicsData.size() - 1));
            }
        } else {
            // Later pages are appended. An empty page ends load-more and leaves the cursor
            // unchanged.
            if (dynamicsData.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(dynamicsData);
                adapter.loadMoreComplete();
                lastDynamicId = pageCursor(dynamicsData.get(dynamicsData.size() - 1));
            }
        }
    }

    /**
     * Picks the cursor field by type: topTimestamp for "99" and the dynamic id for all others.
     */
    private String pageCursor(DynamicData last) {
        return "99".equals(dynamicType) ? last.getTopTimestamp() : last.getDynamicId();
    }

    public void scrollToTop() {
        if (recycleView == null) {
            return;
        }
        // Does nothing when the view is not bound or the list is already at the top.
        if (!recycleView.canScrollVertically(-1)) {
            return;
        }
        recycleView.scrollToPosition(0);
    }

    @Override
    public void onFailure(String message) {
        dismissProgress();
        showToast(message);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final DynamicData data = (DynamicData) adapter.getItem(position);
        if (data == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_check_recommend:
                // Each toggle flips one 0/1 flag and passes null for the other three. For example,
                // isRecommend 1 gives (1+1)%2 = 0, and 0 gives 1. The result comes back through
                // onDynamicLoaded with the same position.
                presenter.updateDynamicItem(position, data.getDynamicId(), null, null, null, (data.getDynamicStatus().getIsRecommend() + 1) % 2);
                break;
            case R.id.layout_check_show:
                // Only the visibility toggle shows progress. onDynamicLoaded or onFailure
                // dismisses it.
                showProgress("");
                presenter.updateDynamicItem(position, data.getDynamicId(), (data.getDynamicStatus().getIsVisible() + 1) % 2, null, null, null);
                break;
            case R.id.layout_check_only_friend:
                presenter.updateDynamicItem(position, data.getDynamicId(), null, (data.getDynamicStatus().getIsOnlyVisibleToFriend() + 1) % 2, null, null);
                break;
            case R.id.layout_check_check:
                presenter.updateDynamicItem(position, data.getDynamicId(), null, null, (data.getDynamicStatus().getIsVisibleToCheckAccount() + 1) % 2, null);
                break;
            case R.id.tv_dynamic_check:
                // A local flag for the row only; nothing is sent to the presenter, and just that
                // row is redrawn.
                data.setShowCheck(!data.isShowCheck());
                adapter.notifyItemChanged(position);
                break;
            case R.id.layout_video:
                VideoActivity.startWithVideoUrl(getActivity(), data.getPhoto());
                break;
            case R.id.tv_gift:
                if (MyApplication.getInstance().getUserInfo().getUserId().equals(data.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                }
                if (MyApplication.getInstance().needsCertification()) {
                    showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                    return;
                }
                giftPosition = position;
                String userId = data.getUserId();
                String dynamicId = data.getDynamicId();
                int sex = data.getUserBox().getSex();
                int selfSex = MyApplication.getInstance().getUserInfo().getSex();
                // When the current user's sex is 1 without VIP, a recharge notice shows instead of
                // the gift dialog. For any other sex, the gift is refused when the poster has sex
                // 1 and no VIP.
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                    if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                        new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog()).show();
                        return;
                    }
                } else {
                    if (data.getSex() == 1 && data.getVip() == 0) {
                        showToast("非VIP男用户无法接收礼物");
                        return;
                    }
                }
                GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstanceWithSource(userId, dynamicId, 2,
                        false, 5);
                giftDialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                    @Override
                    public void onClose() {
                        // Closing the gift dialog always opens the recharge dialog.
                        showRechargeDialog();
                    }

                    @Override
                    public void onGiftSend(GiftTemplateData currentGift, int giftCount, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new GiftSentEvent());
                        // The tapped item object is updated in place: the gift flag is set and the
                        // gift's diamond value times the count is added to receiveDiamond through
                        // ClubUtils' string helpers. setData then writes it back at giftPosition,
                        // so no reload is needed.
                        if (data.getIsSendGift() == 0) {
                            data.setIsSendGift(1);
                        }
                        String total = ClubUtils.multiplyDecimal(String.valueOf(currentGift.getDiamond()), String.valueOf(giftCount));
                        String newReceiveDiamond = ClubUtils.addDecimal(data.getReceiveDiamond(), total);
                        data.setReceiveDiamond(newReceiveDiamond);

                        adapter.setData(giftPosition, data);
                        boolean isVipNoCharm = data.getUserBox().getSex() != MyApplication.getInstance().getUserInfo().getSex();
                        // When the poster's sex differs from the current user's, ChatHelper gets a
                        // member entry for the poster unless one with a nickname already exists.
                        if (isVipNoCharm) {
                            //添加到名单
                            MemberData member = ChatHelper.getInstance().getMembers().get(data.getUserId());
                            if (member == null || TextUtils.isEmpty(member.getNickname())) {
                                MemberData memberData = new MemberData(data.getUserId(),
                                        data.getUserBox().getNickname(),
                                        data.getUserBox().getAvatar(),
                                        data.getUserBox().getSex(),
                                        data.getUserBox().getCharmValue(),
                                        data.getUserBox().getVip());
                                ChatHelper.getInstance().updateMember(memberData);
                            }
                        }
                    }
                });
                giftDialogFragment.show(getChildFragmentManager(), "GiftDialogFragment");
                break;
            case R.id.iv_accost:
                // Users with sex 2 must have community certification before they can open a chat.
                if (MyApplication.getInstance().getUserInfo().getSex() == 2 && MyApplication.getInstance().getUserInfo().getIsCommunityCertification() == 0) {
                    showToast("请先完成认证");
                    return;
                }
                // The chat id is the poster's id with the "co.user." prefix, so user "42" becomes
                // "co.user.42".
                ChatActivity.startChatFrom(activity, "co.user." + data.getUserId(), 5);
                break;
            case R.id.layout_voice:
                // A photo field holding the literal text "null" means there is no audio to play.
                if ("null".equals(data.getPhoto())) {
                    return;
                }
                LottieAnimationView lottieAnimationView = view.findViewById(R.id.iv_voice);
                ImageView ivVoiceControl = view.findViewById(R.id.iv_voice_control);
                // Playback starts when there is no player yet, the url differs from the last one,
                // or nothing is playing. Only a tap on the item that is currently playing stops
                // it.
                if (mediaPlayer == null || !data.getPhoto().equals(lastVoiceUrl) || !mediaPlayer.isPlaying()) {
                    lastVoiceUrl = data.getPhoto();
                    playVoice(data.getPhoto(), lottieAnimationView, ivVoiceControl, data.getUserBox().getSex(), !TextLengthUtils.isEmptyOrNull(data.getUserBox().getVoiceMsgSkin()));
                } else {
                    stopVoiceIfPlaying();
                }
                break;
            case R.id.layout_avatar:
                UserHomepageActivity.startFragmentFrom(CommunityListFragment.this, data.getUserId(), 5);
                break;
            case R.id.tv_like:
                if (MyApplication.getInstance().getUserInfo().getUserId().equals(data.getUserId())) {
                    showToast("不能对自己点赞");
                    return;
                }
                if (data.getIsLike() == 1) {
                    return;
                }
                giftPosition = position;
                // giftPosition is set first so onDynamicLiked writes the result to this row. Items
                // already liked (isLike 1) send nothing.
                presenter.prepareData(data.getDynamicId(), data.getUserId());
                break;
        }
    }

    private void playVoice(String url, LottieAnimationView lottieAnimationView, ImageView ivVoiceControl, int sex, boolean isVip) {
        // Playback goes through the VideoCacheHolder proxy url rather than the raw url.
        String proxyUrl = VideoCacheHolder.getCache().getProxyUrl(url);
        final Uri uri = Uri.parse(proxyUrl);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            prepareAudio(uri, lottieAnimationView, ivVoiceControl, sex, isVip);
        } else {
            // A playing player is stopped and the old row's icon restored at once. The reset and
            // the new prepare run 500 ms later.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                stopVoicePlayback();
                //延迟500毫秒后重置并重新准备播放
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // onDestroy may have released and cleared the player during the delay.
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.reset();
                        prepareAudio(uri, lottieAnimationView, ivVoiceControl, sex, isVip);
                    }
                }, 500);
            } else {
                mediaPlayer.reset();
                prepareAudio(uri, lottieAnimationView, ivVoiceControl, sex, isVip);
            }
        }
        // Binds a new AudioSensorBinder to the player on every call. stopVoicePlayback and
        // onDestroy release the current one.
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) activity, mediaPlayer);
    }

    /**
     * Stores the views and style of the row that started playing, then switches its icon to the
     * pause image for that style.
     */
    public void updateVoiceIcon(LottieAnimationView lottieAnimationView, ImageView ivVoiceControl, int sex, boolean isVip) {
        voiceIcon = ivVoiceControl;
        voiceAnimation = lottieAnimationView;
        voiceSex = sex;
        voiceIsVip = isVip;
        voiceAnimation.playAnimation();
        if (isVip) {
            if (sex == 1) {
                voiceIcon.setImageResource(R.mipmap.icon_voice_status_vip_pause_male);
            } else {
                voiceIcon.setImageResource(R.mipmap.icon_voice_status_vip_pause_female);
            }
        } else {
            voiceIcon.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        }
    }

    /**
     * Restores the play icon for the stored row. voiceIcon is used without a null check, so
     * updateVoiceIcon must have run at least once before this is called.
     */
    public void stopVoicePlayback() {
        if (voiceAnimation != null) {
            if (voiceAnimation.isAnimating()) {
                voiceAnimation.cancelAnimation();
            }
        }
        if (voiceIsVip) {
            if (voiceSex == 1) {
                voiceIcon.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            } else {
                voiceIcon.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }
        } else {
            voiceIcon.setImageResource(R.mipmap.club_icon_main_voice_play);
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
    }

    public void prepareAudio(final Uri uri, final LottieAnimationView lottieAnimationView, final ImageView ivVoiceControl, final int sex, final boolean isVip) {
        // Only a binder that still exists from an earlier call, or from the delayed path in
        // playVoice, gets its audio route switched here.
        if (audioSensorBinder != null) {
            audioSensorBinder.switchAudioRoute();
        }
        try {
            // setDataSource needs a player in the idle state, which is why every caller passes a
            // new or reset() player.
            mediaPlayer.setDataSource(activity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Start and the pause icon wait for asynchronous preparation. When the clip
                    // ends, the completion listener restores the play icon and releases the
                    // binder.
                    mediaPlayer.start();
                    updateVoiceIcon(lottieAnimationView, ivVoiceControl, sex, isVip);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoicePlayback();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event can call reloadData on a fragment being torn down. The
        // binder is then released before the player it wraps, and the fields are cleared last.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        audioSensorBinder = null;
        mediaPlayer = null;
        dynamicList = null;
        adapter = null;
        super.onDestroy();
    }

    /**
     * "type" selects the loaders and the cursor field; "summonDesc" is stored in the arguments
     * next to it.
     */
    public static CommunityListFragment newInstance(String type, String summonDesc) {
        Bundle args = new Bundle();
        CommunityListFragment fragment = new CommunityListFragment();
        args.putString("type", type);
        args.putString("summonDesc", summonDesc);
        fragment.setArguments(args);
        return fragment;
    }

    private void showRechargeDialog() {
        RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0");
        rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    @Subscribe
    public void onEvent(CloseActivityEvent event) {
        reloadData();
    }

    @Override
    public void onDynamicLiked(DynamicData data) {
        // Writes the returned item to the row saved by the last like or gift tap.
        adapter.setData(giftPosition, data);
    }

    @Override
    public void onDynamicLoaded(int position, DynamicData response) {
        dismissProgress();
        // Copies only the returned status onto the existing row and redraws that row.
        adapter.getItem(position).setDynamicStatus(response.getDynamicStatus());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any voice and restores its icon.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoiceIfPlaying();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void stopVoiceIfPlaying() {
        // The icon and binder are reset before the player stops. The player stays allocated, so
        // the next tap goes through reset() in playVoice.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayback();
            mediaPlayer.stop();
        }
    }

    @Subscribe
    public void onEvent(LuckPondEvent event) {
        // Shows the event's amount as text in the winner dialog.
        new LuckyBoxWinnerDialog(getActivity(), String.valueOf(event.getAmount())).show();
    }
}
