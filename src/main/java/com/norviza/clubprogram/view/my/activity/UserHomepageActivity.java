/*
 * Shows a user's profile page, either the viewer's own or someone else's. Startup reads the target
 * id from the intent and asks the presenter to load that user. When showUserData receives the
 * result, it builds the two feed tabs, the fading title bar, the action buttons and the header,
 * and for targets with sex 2 it also requests guard and gift-wall data. The chat, voice-call and
 * video-call buttons each run a chain of checks before a call is started through EaseCallKit. One
 * lazily created MediaPlayer plays the voice intro and feed clips, and EventBus events sent from
 * other screens patch the header while the page is open.
 */
package com.norviza.clubprogram.view.my.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.callui.KeyedManager;
import app.chat.helper.ChatHelper;
import app.dialog2.CommonWarningDialog;
import app.dialog2.LuckyBoxWinnerDialog;
import app.dialog2.RechargeNoticeDialog;
import app.presenter.user.UserDynamicPresenter;
import app.presenter.user.UserDynamicView;
import app.util.ClubUtils;
import app.util.DialogUtils;
import util.ImageLoader;
import app.util.PermissionList;
import app.util.TextLengthUtils;
import app.util.VideoCacheHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.daltelix.chat.AdapterClient;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.GuardInfoData;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.club.activity.GuardDetailActivity;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.club.dialog.CallConfirmDialog;
import com.norviza.clubprogram.view.community.adapter.CommunityViewPager;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.microphone.dialog.AccostsReplyDialogFragment;
import com.norviza.clubprogram.view.my.dialog.EditTextInfoDialogFragment;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;
import com.norviza.clubprogram.view.my.fragment.UserDataFragment;
import com.norviza.clubprogram.view.my.fragment.UserDynamicFragment;
import com.norviza.clubprogram.widget.MultiSampleVideo;
import com.norviza.clubprogram.widget.NoScrollViewPager;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.RemovableView;
import com.norviza.clubprogram.widget.WEqualsHImageView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.AvatarChangedEvent;
import event.CallTokenEvent;
import event.RealNameEvent;
import app.event.LuckPondEvent;
import app.event.RemarkVisibilityEvent;

/**
 * 用户主页
 */
public class UserHomepageActivity extends BaseMvpActivity<UserDynamicPresenter> implements UserDynamicView, View.OnClickListener {

    @BindView(R.id.user_title_container)
    RelativeLayout userTitleContainer;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.layout_auth)
    LinearLayout layoutAuth;
    @BindView(R.id.divider_user_auth)
    View authDividerView;
    @BindView(R.id.tv_card_auth)
    ImageView imgCardAuth;
    @BindView(R.id.tv_avatar_auth)
    ImageView imgAvatarAuth;
    @BindView(R.id.iv_avatar)
    WEqualsHImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_user_union_code)
    TextView tvUserUnionCode;
    @BindView(R.id.layout_union_code)
    LinearLayout layoutUnionCode;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.layout_user_vip)
    FrameLayout layoutUserVip;
    @BindView(R.id.tv_charm)
    TextView tvCharm;
    @BindView(R.id.tv_rich)
    TextView tvRich;
    @BindView(R.id.layout_user_charm)
    FrameLayout layoutUserCharm;
    @BindView(R.id.iv_vip_new)
    ImageView ivVipNew;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_user_remark)
    TextView tvUserRemark;
    @BindView(R.id.btn_phone)
    FrameLayout btnPhone;
    @BindView(R.id.btn_video)
    FrameLayout btnVideo;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.btn_girl_chat)
    FrameLayout btnGirlChat;
    @BindView(R.id.btn_boy_chat)
    FrameLayout btnBoyChat;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_interact)
    LinearLayout llInteract;
    @BindView(R.id.iv_interact)
    ImageView ivInteract;
    @BindView(R.id.tv_compile)
    TextView tvCompile;
    @BindView(R.id.layout_record)
    FrameLayout layoutRecord;
    @BindView(R.id.anim_play_voice)
    LottieAnimationView animPlayVoice;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    /**
     * Set to this in initPresenter. Listeners and AudioPreparedListener use it as a Context and to
     * reach runOnUiThread.
     */
    Activity activity;
    @BindView(R.id.iv_video_girl)
    ImageView videoGirlImg;
    @BindView(R.id.iv_voice_talent)
    ImageView voiceTalentImg;
    @BindView(R.id.view_accosts)
    FrameLayout viewAccosts;
    @BindView(R.id.view_user_info)
    LinearLayout userInfoLayout;
    @BindView(R.id.layout_record_intro)
    LinearLayout layoutRecordIntro;
    @BindView(R.id.tv_auth_title)
    TextView tvAuthTitle;
    @BindView(R.id.view_guard)
    LinearLayout guardView;
    @BindView(R.id.img_guard_male_avatar)
    ImageView guardMaleAvatarImg;
    @BindView(R.id.img_guard_female_avatar)
    ImageView guardFemaleAvatarImg;
    @BindView(R.id.tv_guard_time)
    TextView guardTimeTv;
    @BindView(R.id.tv_guard_enter)
    TextView guardEnterTv;
    @BindView(R.id.view_block_info)
    LinearLayout viewBlockInfo;
    @BindView(R.id.ll_fragment)
    RelativeLayout llFragment;
    @BindView(R.id.tv_online_status)
    TextView tvOnlineStatus;
    @BindView(R.id.ll_online_status_container)
    LinearLayout llOnlineStatusContainer;
    @BindView(R.id.tv_video_dynamic)
    TextView tvVideoDynamic;
    @BindView(R.id.tv_dynamic_1)
    TextView tvDynamic1;
    @BindView(R.id.ll_tab_scroll)
    LinearLayout llTabScroll;
    @BindView(R.id.iv_voice_control)
    ImageView iv_voice_control;

    @BindView(R.id.layout_charm_rich)
    LinearLayout layout_charm_rich;
    @BindView(R.id.view_gift_wall)
    LinearLayout giftWallView;
    @BindView(R.id.tv_gift_wall_all)
    TextView giftWallAllTv;
    @BindView(R.id.tv_gift_wall_send)
    TextView giftWallSendTv;
    @BindView(R.id.tv_gift_wall_received)
    TextView giftWallReceivedTv;
    @BindView(R.id.tv_gift_wall_rank)
    TextView giftWallRankTv;
    @BindView(R.id.tv_gift_detail)
    TextView giftDetailTV;

    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;

    /**
     * True only when a logged-in user exists and its id equals targetId exactly. It stays false if
     * the intent had no id or no logged-in user was found.
     */
    private boolean isSelf;
    /**
     * Null until showUserData sets it. The gift-detail click and both call-permission checks test
     * it for null before use.
     */
    private UserInfo userInfo;
    /**
     * The logged-in user, read from the application in initPresenter. If it is null, initPresenter
     * returns early and isSelf stays false.
     */
    private UserInfo selfInfo;
    private String targetId;
    private UserData userData;
    /**
     * Copied from the loaded user's sex. The value 2 is the case that shows the voice intro, the
     * auth badges, the guard strip, the gift wall and the charm badge.
     */
    private int targetSex;
    private List<Fragment> fragments;
    private CommunityViewPager pagerAdapter;
    private UserDataFragment userDataFragment;
    private UserDynamicFragment dynamicFragment;
    private UserDynamicFragment videoFragment;
    private GuardInfoData guardInfo;
    /**
     * The delayed re-prepare that playVoice posts when it switches away from a clip that is
     * playing. The lambda clears this field before it runs, and onPause removes it if it is still
     * queued.
     */
    private Runnable pendingRunnable;

    @BindView(R.id.view_float_video)
    RemovableView floatVideoView;
    @BindView(R.id.video_item_player)
    MultiSampleVideo videoPlayer;
    @BindView(R.id.img_close_window)
    ImageView closeWindowImg;

    /**
     * Opens the page for targetId. When the application's version data reports check level 2, it
     * returns without starting anything.
     */
    public static void start(Context context, String targetId) {
        if (MyApplication.getInstance().getVersionData().getCheckLevel() == 2) {
            return;
        }

        Intent intent = new Intent(context, UserHomepageActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    // 带来源参数的启动方法
    public static void startFrom(Context context, String targetId, int fromType) {
        if (MyApplication.getInstance().getVersionData().getCheckLevel() == 2) {
            return;
        }

        // initPresenter reads the "from" extra into fromType, which is passed on to chat and call
        // starts; launches made without it give 0.
        Intent intent = new Intent(context, UserHomepageActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("from", fromType);
        context.startActivity(intent);
    }

    /**
     * With isAccost true, updateActionButtons hides both chat buttons and shows the accost-reply
     * view in their place.
     */
    public static void startWithAccost(Context context, String targetId, boolean isAccost) {
        if (MyApplication.getInstance().getVersionData().getCheckLevel() == 2) {
            return;
        }

        Intent intent = new Intent(context, UserHomepageActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("accost", isAccost);
        context.startActivity(intent);
    }

    // 从Fragment启动的方法
    public static void startFragmentFrom(Fragment fragment, String targetId, int fromType) {
        if (MyApplication.getInstance().getVersionData().getCheckLevel() == 2) {
            return;
        }

        // Uses the fragment's host activity as the Intent context and starts the activity through
        // the fragment.
        Intent intent = new Intent(fragment.getActivity(), UserHomepageActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("from", fromType);
        fragment.startActivity(intent);
    }

    /**
     * Unlike the other entry points, this one does not consult the check level before opening the
     * page.
     */
    public static void startFragment(Fragment fragment, String targetId) {
        Intent intent = new Intent(fragment.getActivity(), UserHomepageActivity.class);
        intent.putExtra("targetId", targetId);
        fragment.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_homepage;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected UserDynamicPresenter createPresenter() {
        return new UserDynamicPresenter();
    }

    @Override
    protected void initPresenter() {
        // The steps below run in order: register for EventBus, read the extras, request the user
        // load, and only then work out isSelf from the logged-in user.
        super.initPresenter();
        EventBus.getDefault().register(this);
        activity = this;
        ClubUtils.setStatusBarStyle(this, true);
        targetId = getIntent().getStringExtra("targetId");
        isAccost = getIntent().getBooleanExtra("accost", false);

        // 读取来源参数
        fromType = getIntent().getIntExtra("from", 0);
        // With an empty target id, no load is requested, so showUserData never fills the page and
        // the guard listeners below are never attached.
        if (TextUtils.isEmpty(targetId)) return;
        presenter.loadUserData(targetId);

        selfInfo = MyApplication.getInstance().getUserInfo();
        // Without a logged-in user, isSelf stays false and the video-tab and guard click setup
        // below is skipped.
        if (selfInfo == null) return;

        // isSelf decides whether the page can be edited, whether the remark is hidden, and whether
        // showUserData writes the loaded data back to the application.
        isSelf = selfInfo.getUserId().equals(targetId);

        tvVideoDynamic.setVisibility(View.VISIBLE);
        // Wraps the guard link text in an HTML u tag, so it is drawn underlined.
        guardEnterTv.setText(Html.fromHtml("<u>" + "守护她>>" + "</u>"));
        guardEnterTv.setOnClickListener(this);
        guardMaleAvatarImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        layoutUnionCode.setOnClickListener(this::copyUnionCode);

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument tells the menu whether the target is already in my blacklist
                // (flag value 1). This reads userData, which is set by showUserData.
                UserMoreDialogFragment dialogFragment = UserMoreDialogFragment.newInstanceWithBlacklist(false, "举报", true, userData.getUserInfo().getIsInMyBlacklist() == 1);
                dialogFragment.setActionListener(new UserMoreDialogFragment.UserMoreActionListener() {
                    @Override
                    public void onSecondButtonClick() {
                    }

                    @Override
                    public void onFirstButtonClick() {
                        // Opens the report screen for the loaded user with type value 4, using the
                        // target's id, sex, avatar and nickname.
                        ReportActivity.start(activity, userInfo.getUserId(), userInfo.getSex(), userInfo.getAvatar(), userInfo.getNickname(), userInfo.getUserId(), 4);
                    }

                    @Override
                    public void onBlacklistClick() {
                        if (userData == null) {
                            return;
                        }

                        // If the user is already blacklisted, this calls unfollowUser at once.
                        // Otherwise the user confirms first and followUser is sent. onUnfollowSuccess
                        // and onFollowSuccess then set the local flag to 0 and 1.
                        if (userData.getUserInfo().getIsInMyBlacklist() == 1) {
                            presenter.unfollowUser(userData.getUserInfo().getUserId());
                        } else {
                            // Blacklisting needs a confirmation first. Cancel does nothing, so no
                            // request is sent.
                            new CommonWarningDialog(UserHomepageActivity.this, new CommonWarningDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    presenter.followUser(userData.getUserInfo().getUserId());
                                }

                                @Override
                                public void cancel() {
                                }
                            }, "拉黑后Ta将无法与你发消息，且不会看见对方的动态。").show();
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "UserMoreDialogFragment");
            }
        });
        tvCompile.setOnClickListener(this::openEditPersonalInfo);
        tvUserRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remarks can only be edited on other users' pages. The editor is capped at 8
                // characters, and its title is also used as the placeholder text.
                if (!isSelf) {
                    showRemarkEditDialog(userInfo.getRemark(), "备注名", 8, "请输入");
                }
            }
        });
        tvBack.setOnClickListener(this::onBackClick);

        tvDynamic1.setOnClickListener(this::onDynamicTabClick);
        tvVideoDynamic.setOnClickListener(this::onVideoTabClick);
        btnBoyChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The certification gate applies only to the boy-chat button; the girl-chat button
                // opens the chat directly. Both build the conversation id by putting "co.user." in
                // front of the target's id.
                if (MyApplication.getInstance().needsCertification()) {
                    showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                    return;
                }

                ChatActivity.startChatFrom(activity, "co.user." + userInfo.getUserId(), fromType);
            }
        });

        btnGirlChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.startChatFrom(activity, "co.user." + userInfo.getUserId(), fromType);
            }
        });

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any voice clip that is playing before the call checks run, so a clip does
                // not keep playing when the call flow begins.
                stopVoicePlayback();
                checkVoiceCallAllowed();
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVoicePlayback();
                checkVideoCallAllowed();
            }
        });
        viewAccosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The accost-reply dialog cannot be dismissed by tapping outside. On confirm it
                // posts a CallTokenEvent carrying 1 and targetId over EventBus and leaves the rest
                // to subscribers; cancel does nothing.
                AccostsReplyDialogFragment dialogFragment = AccostsReplyDialogFragment.newInstance(userInfo.getUserId(),
                        userInfo.getAvatar(),
                        userInfo.getNickname(),
                        ClubUtils.formatIpLocation(userInfo.getIpLocationName()),
                        userInfo.getVip());

                dialogFragment.show(getSupportFragmentManager(), "SummonReplyDialogFragment");
                dialogFragment.setCancelable(false);
                dialogFragment.setListener(new AccostsReplyDialogFragment.AccostReplyListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        EventBus.getDefault().post(new CallTokenEvent(1, targetId));
                    }
                });
            }
        });
        closeWindowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the floating window releases the player rather than only hiding it. Only
                // a later bindUserInfo run builds it again.
                videoPlayer.release();
                floatVideoView.setVisibility(View.GONE);
            }
        });
        floatVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the floating preview opens the full video avatar URL in VideoActivity
                // with type 1.
                VideoActivity.startWithVideoUrlAndType(UserHomepageActivity.this, userInfo.getVideoAvatar(), 1);
            }
        });

        giftDetailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before the user has loaded, so the gift-wall detail screen is always
                // given an avatar, a name and a target id.
                if (userInfo == null) return;

                Intent intent = new Intent(UserHomepageActivity.this, UserGiftWallDetailActivity.class);
                intent.putExtra("avatar", userInfo.getAvatar());
                intent.putExtra("name", userInfo.getNickname());
                intent.putExtra("targetUserId", userInfo.getUserId());
                startActivity(intent);
            }
        });
    }

    private void openEditPersonalInfo(View view) {
        if (!isSelf) return;//非个人数据不能修改
        startActivity(new Intent(this, EditPersonalInfoActivity.class));
    }

    private void saveRemark(String note) {
        // An empty remark is sent as the literal text "null". onNoteUpdated turns that back into
        // the unset label, and bindUserInfo and showRemarkEditDialog treat any remark containing
        // "null" as unset.
        if (TextUtils.isEmpty(note)) {
            note = "null";
        }
        presenter.saveNote(targetId, note);
    }

    private void showRemarkEditDialog(String remark, String title, int maxLen, String hint) {
        // A null remark, or any remark containing the substring "null", opens the editor empty
        // rather than showing the stored text.
        if (remark == null || remark.contains("null")) {
            remark = "";
        }

        EditTextInfoDialogFragment dialogFragment = new EditTextInfoDialogFragment(remark, title);
        dialogFragment.setMaxLength(maxLen);
        dialogFragment.setHint(hint);
        dialogFragment.showIn(getSupportFragmentManager());
        // The submitted text goes to saveRemark, which turns an empty submission into "null"
        // before calling the presenter.
        dialogFragment.setSubmitListener(text -> saveRemark(text));
    }

    private void onDynamicTabClick(View view) {
        // Both tab clicks go through selectTab, so the tab styling and the pager page always
        // change together.
        selectTab(0);
    }

    private void onVideoTabClick(View view) {
        selectTab(1);
    }

    private void openCertificationCard(View view) {
        startActivity(new Intent(this, CertificationCardActivity.class));
    }

    private void copyUnionCode(View view) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", tvUserUnionCode.getText().toString().replace("ID:", "")));
        showToast("复制成功");
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * isPlay true shows the idle play icon and false shows the pause icon; onVoicePlayStart passes
     * false and resetVoicePlayback passes true. Without a voice skin a generic pair is used; with
     * one, the male or female pair is picked by the loaded target's sex (1 is male), not the
     * viewer's.
     */
    private void updateVoiceIcon(ImageView iv, boolean isPlay) {
        // 用户数据未加载时直接返回
        if (userData == null) return;

        // 判断是否是vip语音皮肤
        if (TextLengthUtils.isEmptyOrNull(userData.getUserInfo().getVoiceMsgSkin())) {
            if (isPlay) {
                ImageLoader.loadResourceImage(iv, R.mipmap.club_icon_main_voice_play);
            } else {
                ImageLoader.loadResourceImage(iv, R.mipmap.club_icon_main_voice_suspend);
            }
        } else {
            if (isPlay) {
                if (userData.getUserInfo().getSex() == 1) {
                    ImageLoader.loadResourceImage(iv, R.mipmap.icon_voice_status_vip_play_male);
                } else {
                    ImageLoader.loadResourceImage(iv, R.mipmap.icon_voice_status_vip_play_female);
                }
            } else {
                if (userData.getUserInfo().getSex() == 1) {
                    ImageLoader.loadResourceImage(iv, R.mipmap.icon_voice_status_vip_pause_male);
                } else {
                    ImageLoader.loadResourceImage(iv, R.mipmap.icon_voice_status_vip_pause_female);
                }
            }
        }

    }

    // 初始化ViewPager
    private void initFragments() {
        // Both tabs are UserDynamicFragment instances built from the same userData, with type 0
        // for the dynamic feed and 1 for the video feed; the tab order in selectTab matches these
        // indexes.
        fragments = new ArrayList<>();
        dynamicFragment = UserDynamicFragment.newInstance(0, userData);
        fragments.add(dynamicFragment);
        videoFragment = UserDynamicFragment.newInstance(1, userData);
        fragments.add(videoFragment);

        pagerAdapter = new CommunityViewPager(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected and the tab clicks both call selectTab. ViewPager does not fire
                // onPageSelected again for the page already shown, so the two paths do not loop.
                selectTab(position);
                View viewGroup = viewPager.getChildAt(position);
                if (viewGroup == null) return;
                // Resizes the pager to the measured height of the newly shown child, so the page
                // below the app bar fits the selected feed. If the child is not there yet, the
                // height is left unchanged.
                int h = viewGroup.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height = h;
                viewPager.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either feed.
        viewPager.setOffscreenPageLimit(2);//缓存
    }

    // 选择 Tab
    private void selectTab(int index) {
        updateTabStyle(tvDynamic1, index == 0);
        updateTabStyle(tvVideoDynamic, index == 1);
        viewPager.setCurrentItem(index);
    }

    private void updateTabStyle(TextView textView, boolean selected) {
        // A selected tab gets 16sp white text and a bottom underline drawable. An unselected tab
        // gets 14sp text in the dimmer white color, and resource 0 removes the underline.
        float textSize = selected ? 16 : 14;
        int textColor = selected ? activity.getResources().getColor(R.color.white) : activity.getResources().getColor(R.color.white_transparency_sixty_color);
        int underlineResId = selected ? R.drawable.shape_user_tab_underline : 0;

        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, underlineResId);
    }

    private void updateActionButtons() {
        // A block flag of 1 hides every interaction control, shows the block notice and returns
        // before the skin and accost logic. showUserData also skips initFragments in this case.
        if (userData.getInDeleteRelationBlock() == 1) {
            llInteract.setVisibility(View.GONE);
            ivInteract.setVisibility(View.GONE);
            btnBoyChat.setVisibility(View.GONE);
            btnGirlChat.setVisibility(View.GONE);
            viewAccosts.setVisibility(View.GONE);
            viewBlockInfo.setVisibility(View.VISIBLE);
            return;
        } else {
            viewBlockInfo.setVisibility(View.GONE);
        }

        if (isSelf) {
            ivMore.setVisibility(View.GONE);
            tvCompile.setVisibility(View.VISIBLE);
            llInteract.setVisibility(View.GONE);
            ivInteract.setVisibility(View.GONE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
            tvCompile.setVisibility(View.GONE);
            llInteract.setVisibility(View.VISIBLE);
            ivInteract.setVisibility(View.VISIBLE);
        }

        // 初始化按钮语音皮肤
        if (TextLengthUtils.isEmptyOrNull(userData.getUserInfo().getVoiceMsgSkin())) {
            animPlayVoice.setAnimation("voicenew.json");
        } else {
            if (userData.getUserInfo().getSex() == 1) {
                animPlayVoice.setAnimation("voice_anim_male.json");

            } else {
                animPlayVoice.setAnimation("voice_anim_female.json");
            }
        }

        // The header voice control starts in the idle, not-playing state.
        updateVoiceIcon(iv_voice_control, true);

        // Accost mode takes priority over the sex-based rules below and replaces both chat buttons
        // with the accost view.
        if (isAccost) {
            btnBoyChat.setVisibility(View.GONE);
            btnGirlChat.setVisibility(View.GONE);
            viewAccosts.setVisibility(View.VISIBLE);
        } else {
            viewAccosts.setVisibility(View.GONE);
            // A sex-1 viewer looking at a sex-2 target gets girl chat and phone, plus video when
            // the target's video flag is 1. A target whose id is "3" instead gets only the
            // boy-chat button.
            if (selfInfo.getSex() == 1) { //男看女用户
                if (targetSex == 2) {
                    if (!"3".equals(userInfo.getUserId())) {
                        btnGirlChat.setVisibility(View.VISIBLE);
                        btnPhone.setVisibility(View.VISIBLE);
                        if (userInfo.getIsVideoOpen() == 1) {
                            btnVideo.setVisibility(View.VISIBLE);
                        } else {
                            btnVideo.setVisibility(View.GONE);
                        }
                    } else {
                        btnBoyChat.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A sex-1 viewer looking at a target of any other sex gets no boy-chat button;
                    // the phone and video buttons keep the visibility they already had.
                    btnBoyChat.setVisibility(View.GONE);
                }
            } else {
                // A viewer whose sex is not 1 never gets the video button. Boy chat is shown only
                // for sex-1 targets, and the phone button is left as it was.
                btnVideo.setVisibility(View.GONE);
                if (targetSex == 1) {
                    btnBoyChat.setVisibility(View.VISIBLE);
                } else {
                    btnBoyChat.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the header from userInfo. Expects showUserData to have set userInfo and targetSex, and
     * selfInfo to be present. A voice intro that is empty or the text "null" means none.
     */
    private void bindUserInfo() {
        // Runs from showUserData after updateActionButtons. The own-page and visitor branches
        // below each set the record, auth and remark views, and the sex-2 badge, stats and
        // video-avatar steps after them apply to both.
        ImageLoader.loadImageDefault(ivAvatar, userInfo.getAvatar());
        if (isSelf) { //自己的资料
            if (targetSex == 2) {
                if (!TextLengthUtils.isEmptyOrNull(userInfo.getVoiceIntroduce())) {
                    layoutRecordIntro.setVisibility(View.GONE);
                    layoutRecord.setVisibility(View.VISIBLE);
                    layoutRecord.setOnClickListener(this);
                    // The duration comes from the "duration" query parameter of the voice URL. For
                    // example, "...voice.mp3?duration=12" shows 12''. If the parameter is missing,
                    // getQueryParameter returns null and the label shows null''.
                    String time = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                    tvRecordTime.setText(String.format("%s''", time));
                } else {
                    layoutRecord.setVisibility(View.GONE);
                    layoutRecordIntro.setVisibility(View.VISIBLE);
                    // A tap here goes to onClick, which requires the viewer's voice verification
                    // before it opens the recorder.
                    layoutRecordIntro.setOnClickListener(this);
                }
                //认证
                layoutAuth.setVisibility(View.VISIBLE);
                authDividerView.setVisibility(View.VISIBLE);
                layoutAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity, EditPersonalInfoActivity.class));
                    }
                });
                //实名认证
                if (userInfo.getIsIdCardCertification() == 1) { //认证成功
                    ImageLoader.loadResourceImage(imgCardAuth, R.mipmap.card_auth_ok);
                } else { //认证失败
                    ImageLoader.loadResourceImage(imgCardAuth, R.mipmap.card_auth_nok);
                }
                // On the own page both auth icons can be tapped: the card icon opens the
                // certification-card screen and the avatar icon opens the avatar editor.
                imgCardAuth.setOnClickListener(view -> openCertificationCard(view));
                //人像认证
                if (userInfo.getIsCommunityCertification() == 1) { //认证成功
                    ImageLoader.loadResourceImage(imgAvatarAuth, R.mipmap.avatar_auth_ok);
                } else {//认证失败
                    ImageLoader.loadResourceImage(imgAvatarAuth, R.mipmap.avatar_auth_nok);
                }
                imgAvatarAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(activity, EditAvatarActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                //隐藏认证区域
                layoutRecordIntro.setVisibility(View.GONE);
                layoutRecord.setVisibility(View.GONE);
                layoutAuth.setVisibility(View.GONE);
                authDividerView.setVisibility(View.GONE);
            }
            tvUserRemark.setVisibility(View.GONE); //隐藏备注
        } else { //游客主页

            // Visitors see the voice intro only when the target has sex 2 and the viewer has sex
            // 1, and they never see the record-intro prompt.
            if (targetSex == 2 && selfInfo.getSex() == 1) { //女用户
                layoutRecordIntro.setVisibility(View.GONE);
                if (!TextLengthUtils.isEmptyOrNull(userInfo.getVoiceIntroduce())) { //录音不为空 显示
                    layoutRecord.setVisibility(View.VISIBLE);
                    layoutRecord.setOnClickListener(this);
                    String time = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                    tvRecordTime.setText(String.format("%s''", time));
                } else { //为空隐藏
                    layoutRecord.setVisibility(View.GONE);
                }
            } else {
                layoutRecord.setVisibility(View.GONE);
            }

            // The remark is hidden when both users share a sex. Otherwise it is shown only when
            // the talk-relation flag is 1, with the placeholder when no remark is set.
            if (selfInfo.getSex() == userInfo.getSex()) { //相同性别 隐藏备注
                tvUserRemark.setVisibility(View.GONE);
            } else {
                if (userInfo.getIsTalkRelation() == 1) {
                    tvUserRemark.setVisibility(View.VISIBLE);

                    //显示备注
                    if (userInfo.getRemark() == null || userInfo.getRemark().contains("null")) {
                        tvUserRemark.setText("备注名");
                    } else {
                        tvUserRemark.setText(userInfo.getRemark());

                    }
                } else {
                    tvUserRemark.setVisibility(View.GONE);
                }
            }

            if (targetSex == 2) { //女用户
                // In the visitor view the auth title loses its compound drawables, and the badges
                // are shown without tap actions.
                tvAuthTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                //认证
                layoutAuth.setVisibility(View.VISIBLE);
                authDividerView.setVisibility(View.VISIBLE);
                //实名认证
                if (userInfo.getIsIdCardCertification() == 1) { //认证成功
                    ImageLoader.loadResourceImage(imgCardAuth, R.mipmap.card_auth_ok);
                } else {
                    ImageLoader.loadResourceImage(imgCardAuth, R.mipmap.card_auth_nok);
                }
                //人像认证
                if (userInfo.getIsCommunityCertification() == 1) { //认证成功
                    ImageLoader.loadResourceImage(imgAvatarAuth, R.mipmap.avatar_auth_ok);
                } else {//认证失败
                    ImageLoader.loadResourceImage(imgAvatarAuth, R.mipmap.avatar_auth_nok);
                }
            } else {
                //认证
                layoutAuth.setVisibility(View.GONE);
                authDividerView.setVisibility(View.GONE);
            }
        }
        if (targetSex == 2) { //女用户
            voiceTalentImg.setVisibility(View.VISIBLE);
            // The talent icon is always shown for sex-2 users; its voice-champion flag only
            // chooses between the enabled and disabled image.
            voiceTalentImg.setImageResource(userInfo.getIsVoiceChampion() == 1 ? R.mipmap.icon_call_talent_enable : R.mipmap.icon_call_talent_disable);
            if (userInfo.getIsVideoOpen() == 1) {
                videoGirlImg.setVisibility(View.VISIBLE);
            } else {
                videoGirlImg.setVisibility(View.GONE);
            }
        } else {
            voiceTalentImg.setVisibility(View.GONE);
            videoGirlImg.setVisibility(View.GONE);
        }

        tvNickName.setText(userInfo.getRealNickName());
        tvAge.setText(String.valueOf(userInfo.getAge()));
        // The "ID:" prefix added here is what copyUnionCode removes again before copying.
        tvUserUnionCode.setText(String.format("ID:%s", userInfo.getUniqueCode()));
        tvLocation.setText(ClubUtils.formatIpLocation(userInfo.getIpLocationName()));

        // 应用宝版本检查
        boolean isYingyongbaoMatch = ClubUtils.isYingyongbaoVersionMatch(this);

        // When the ClubUtils version-match check is true, the charm and rich labels keep their
        // inflated text, and the same check skips the VIP background below.
        if (!isYingyongbaoMatch) {
            tvCharm.setText(ClubUtils.formatThousands(userInfo.getNewCharmValue()));
            // The rich value is the total consumed diamonds multiplied by the decimal string "10",
            // and then formatted with thousands grouping.
            String richValue = ClubUtils.multiplyDecimal(userInfo.getTotalConsumeDiamond(), "10");
            tvRich.setText(ClubUtils.formatThousands(richValue));
        }


        if (targetSex == 2) { //女用户
            layoutUserCharm.setVisibility(View.VISIBLE);
            layoutUserCharm.setBackgroundResource(ClubUtils.getCharmIcon(userInfo.getCharmLevel()));
            // Sex-2 targets get the charm-level badge and hide the online-status row. Any other
            // sex gets the VIP badge and a male icon in front of the age.
            llOnlineStatusContainer.setVisibility(View.GONE);
        } else { //男用户
            layoutUserVip.setVisibility(View.VISIBLE);
            if (!ClubUtils.isYingyongbaoVersionMatch(this)) {
                layoutUserVip.setBackgroundResource(ClubUtils.getVipIcon(userInfo.getVip()));
            }
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_main_user_man, 0, 0, 0);
        }

        // An empty video avatar hides the floating window. Otherwise the player is configured and
        // playback is started 500 ms later.
        if (TextLengthUtils.isEmptyOrNull(userInfo.getVideoAvatar())) {
            floatVideoView.setVisibility(View.GONE);
        } else {
            floatVideoView.setVisibility(View.VISIBLE);
            // 进入时就播放
            playVideoAvatar(userInfo.getVideoAvatar());
            startVideoPlayback();
        }
    }


    /**
     * 监听AppBarLayout滚动
     */
    private void setupAppBarListener() {
        // The title bar starts with this color at alpha 0, which makes it fully transparent over
        // the header.
        String colorHex = "#1B1D21";
        int alphaValue = 0; // 0-255 (0=完全透明, 255=完全不透明)
        int red = Color.red(Color.parseColor(colorHex));
        int green = Color.green(Color.parseColor(colorHex));
        int blue = Color.blue(Color.parseColor(colorHex));
        int argbColor = Color.argb(alphaValue, red, green, blue);

        userTitleContainer.setBackgroundColor(argbColor);

        int rgbColor = Color.parseColor(colorHex);

        // 滑动到该高度时完全显示
        final int titleHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_144);

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 获取滑动偏移量的绝对值
                int offset = Math.abs(verticalOffset);

                // 当滑动偏移值小于等于 titleHeight 时，计算透明度
                if (offset <= titleHeight) {
                    // 计算透明度，范围从 0% 到 100%
                    float alpha = (float) offset / titleHeight;  // 根据偏移量计算透明度
                    int alphaValue = (int) (alpha * 255);

                    // 设置背景颜色，透明度根据滑动距离动态变化
                    userTitleContainer.setBackgroundColor(Color.argb(alphaValue, Color.red(rgbColor), Color.green(rgbColor), Color.blue(rgbColor)));
                } else {
                    // 大于 titleHeight 时，完全显示
                    userTitleContainer.setBackgroundColor(rgbColor);
                }
            }
        });
    }

    /**
     * On grant, starts a video call to "co.user." plus the target id through VideoCallActivity,
     * passing 1 and fromType. On denial, offers a dialog that opens the app settings.
     */
    @SuppressLint("CheckResult")
    private void checkVideoPermission() {
        ClubUtils.requestPermissionsForActivity(this, "视频功能需要手机的相机权限", PermissionList.getCameraPermissions(), new ClubUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                EaseCallKit.getInstance().startVideoCall(String.format("%s%s", "co.user.", userInfo.getUserId()), null, VideoCallActivity.class, 1, fromType);
            }

            @Override
            public void onDenied() {
                DialogUtils.createConfirmDialog(UserHomepageActivity.this, "去申请权限", "相机权限被你禁止了，无法完成视频功能，是否要去重新设置？", (dialog, which) -> goToSettings(dialog, which)).show();
            }

            private void goToSettings(DialogInterface dialog, int which) {
                ClubUtils.openAppSettings(UserHomepageActivity.this);
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for microphone permission. On grant it moves on to the voice-call confirmation dialog;
     * on denial it offers a dialog that opens the app settings.
     */
    @SuppressLint("CheckResult")
    private void checkRecordPermission() {
        ClubUtils.requestPermissionsForActivity(this, "录音功能需要手机的麦克风权限", PermissionList.getRecordPermissions(), new ClubUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                showVoiceCallConfirm();
            }

            @Override
            public void onDenied() {
                DialogUtils.createConfirmDialog(UserHomepageActivity.this, "去申请录音权限", "录音权限被你禁止了，无法连麦，是否要去重新设置？", (dialog, which) -> goToSettings(dialog, which)).show();
            }

            private void goToSettings(DialogInterface dialog, int which) {
                ClubUtils.openAppSettings(UserHomepageActivity.this);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only on the own page with RESULT_OK and request code 121: copies the logged-in user's
        // current voice intro into the shown info. The record view changes only if the intro is
        // now non-empty.
        if (resultCode == RESULT_OK && isSelf) {
            switch (requestCode) {
                case 121:
                    userInfo.setVoiceIntroduce(selfInfo.getVoiceIntroduce());
                    if (!TextLengthUtils.isEmptyOrNull(userInfo.getVoiceIntroduce())) {
                        layoutRecordIntro.setVisibility(View.GONE);
                        layoutRecord.setVisibility(View.VISIBLE);
                        layoutRecord.setOnClickListener(this);
                        String time = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                        tvRecordTime.setText(String.format("%s''", time));
                    }
                    break;
            }
        }
    }

    // 语音通话确认弹窗
    public void showVoiceCallConfirm() {
        // A sex-1 viewer sees the target's own voice price; any other viewer sees the fixed string
        // "24".
        CallConfirmDialog dialog = CallConfirmDialog.newVoiceCallInstance(selfInfo.getSex() == 1 ? userInfo.getVoicePrice() : "24");

        dialog.setConfirmListener(new CallConfirmDialog.CallConfirmListener() {
            @Override
            public void onCallConfirm() {
                // After confirm, the checks run in this order: chat server connection, then the
                // VIP requirement for sex-1 viewers, then balance against price, then the target's
                // VIP state for other viewers, and finally the viewer's own call switch.
                if (!AdapterClient.getInstance().isConnected()) {
                    Toast.makeText(activity, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selfInfo.getSex() == 1 && selfInfo.getVip() == 0) { //男非vip
                    new RechargeNoticeDialog(UserHomepageActivity.this, this::showRechargeDialog).show();
                    return;
                }

                if (selfInfo.getSex() == 1) {
                    // Both amounts are parsed with Double.parseDouble, which throws
                    // NumberFormatException on text that is not a number. For example, a balance
                    // of "30" against a price of "40" shows the not-enough dialog, and that
                    // dialog's confirm opens recharge.
                    double balance = Double.parseDouble(selfInfo.getAssetDiamond());
                    String price = userInfo.getVoicePrice();

                    if (balance < Double.parseDouble(price)) {
                        HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance(
                                price,
                                "为防止因余额不足至突然断线，钱包中预留至少" + ClubUtils.toIntString(price) + "钻后发连麦"
                        );
                        dialogFragment.show(getSupportFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                        dialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                new RechargeDialogFragment().show(getSupportFragmentManager(), "RechargeDialogFragment");
                            }
                        });
                        return;
                    }
                } else if (userData != null && userData.getUserInfo() != null
                        && userData.getUserInfo().getSex() == 1 && userData.getUserInfo().getVip() == 0) {
                    // Viewers whose sex is not 1 are stopped when the loaded target is a sex-1
                    // user without VIP.
                    showToast("非VIP男用户无法接受连麦");
                    return;
                }

                //权限检查
                if (selfInfo != null && selfInfo.getIsAvi() == 0) {
                    showToast("请在设置页开启私聊连麦开关");
                    return;
                }

                // Starts a single voice call to "co.user." plus the target id in
                // VoiceCallActivity, passing 1 and fromType.
                EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, String.format("%s%s", "co.user.", userInfo.getUserId()), null, VoiceCallActivity.class, 1, fromType);
            }

            private void showRechargeDialog() {
                RechargeDialogFragment dialogFragment = new RechargeDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
            }
        });
        dialog.show(getSupportFragmentManager(), "VoiceCallConfirmDialog");
    }

    // 视频通话确认弹窗
    public void showVideoCallConfirm() {
        // Mirrors the voice flow with the video price. The difference is that sex-2 viewers need
        // their own video-accept switch on, and the last step asks for camera permission.
        CallConfirmDialog dialog = CallConfirmDialog.newCallInstance(selfInfo.getSex() == 1 ? userInfo.getVideoPrice() : "24", true);

        dialog.setConfirmListener(new CallConfirmDialog.CallConfirmListener() {
            @Override
            public void onCallConfirm() {
                if (!AdapterClient.getInstance().isConnected()) {
                    Toast.makeText(activity, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selfInfo.getSex() == 1 && selfInfo.getVip() == 0) { //男非vip
                    new RechargeNoticeDialog(UserHomepageActivity.this, this::showRechargeDialog).show();
                    return;
                }

                if (selfInfo.getSex() == 1) {
                    double balance = Double.parseDouble(selfInfo.getAssetDiamond());
                    String price = userInfo.getVideoPrice();

                    if (balance < Double.parseDouble(price)) {
                        HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance(
                                price,
                                "为防止因余额不足至突然断线，钱包中预留至少" + ClubUtils.toIntString(price) + "钻后发连麦"
                        );
                        dialogFragment.show(getSupportFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                        dialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                new RechargeDialogFragment().show(getSupportFragmentManager(), "RechargeDialogFragment");
                            }
                        });
                        return;
                    }
                }

                //权限检查
                if (selfInfo != null && selfInfo.getSex() == 2) {
                    if (selfInfo.getIsAcceptVideoChat() == 0) {
                        showToast("请在设置页开启私聊视频开关");
                        return;
                    }
                }

                checkVideoPermission();
            }

            private void showRechargeDialog() {
                RechargeDialogFragment dialogFragment = new RechargeDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
            }
        });
        dialog.show(getSupportFragmentManager(), "VoiceCallConfirmDialog");
    }

    /**
     * The source type read from the "from" extra. It defaults to 0 and is forwarded to chat,
     * voice-call and video-call starts.
     */
    private int fromType = 0;

    /**
     * Sets up a non-looping, cached player. When prepared, the player's slot in KeyedManager is
     * muted.
     */
    private void playVideoAvatar(String videoUrl) {
        new GSYVideoOptionBuilder()
                .setLooping(false)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setNeedLockFull(false)
                .setAutoFullWithSize(true)
                .setVideoTitle("UserHomepageActivity")
                .setIsTouchWiget(true)
                .setShowPauseCover(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                        // The mute flag is keyed by this player's key in KeyedManager and is set
                        // only once preparation reports success.
                        KeyedManager.getInstance(videoPlayer.getKey()).setNeedMute(true);
                    }
                })
                .build(videoPlayer);

        // Loads the cover image from the same video URL, so a frame is shown before playback
        // starts.
        videoPlayer.loadCoverImage(videoUrl, null);
    }

    // 在页面进入时启动播放
    private void startVideoPlayback() {
        // Waits 500 ms before calling startPlayLogic on the player built by playVoideoAvatar's
        // builder, which runs right before this.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.startPlayLogic();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A queued re-prepare exists only while the player is stopped between clips, so the else
        // branch is the only place it needs cancelling. stopVoicePlayback already resets the UI
        // and releases the audio binder.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayback();
        } else if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video avatar paused in onPause, passing false to onVideoResume.
        videoPlayer.onVideoResume(false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showProfile(UserData data, boolean isRefresh) {

    }

    @Override
    public void showLoadFailed() {
    }

    @Override
    public void showUserData(UserData data) {
        llFragment.setVisibility(View.VISIBLE);
        // The fields are set first because initFragments, updateActionButtons and bindUserInfo all
        // read them.
        this.targetSex = data.getUserInfo().getSex();
        this.userData = data;
        this.userInfo = data.getUserInfo();
        if (isSelf) {
            // On the own page, the fresh data gets the token of the current session before it
            // replaces the application's user data, so the stored token is kept.
            String token = selfInfo.getToken();
            data.getUserInfo().setToken(token);
            MyApplication.getInstance().setUserData(data);
        }
        // A blocked relation skips building the feed tabs, matching updateActionButtons, which
        // shows only the block notice.
        if (data.getInDeleteRelationBlock() != 1) {
            initFragments();
        }
        // Order matters here: updateActionButtons must run before bindUserInfo, which relies on
        // the animation and button state it sets.
        setupAppBarListener();
        updateActionButtons();
        bindUserInfo();

        // Guard and gift-wall data are requested only for sex-2 targets; their results arrive in
        // showGuard and showGiftInfo.
        if (targetSex == 2) {
            presenter.loadGuardInfo(data.getUserInfo().getUserId());
            presenter.loadGiftInfo(data.getUserInfo().getUserId());
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showGuard(GuardInfoData guard) {
        // The guard data is stored for the avatar and link clicks in onClick. The female slot
        // always shows the loaded user's avatar, and the info block is pushed 36dp down to make
        // room for the strip.
        this.guardInfo = guard;
        ImageLoader.loadImageDefault(guardFemaleAvatarImg, userData.getUserInfo().getAvatar());
        guardView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userInfoLayout.getLayoutParams();
        layoutParams.topMargin = ClubUtils.dpToPx(this, 36);
        userInfoLayout.setLayoutParams(layoutParams);

        // When showGuard is 1 there are three cases: no guardian id shows the unknown icon, an
        // anonymous guardian shows the anonymous icon with the days, and otherwise the guardian's
        // avatar with the days. The days text is left unset when there is no guardian.
        if (guard.getShowGuard() == 1) {
            if (TextLengthUtils.isEmptyOrNull(guard.getUserId())) {
                ImageLoader.loadResourceImage(guardMaleAvatarImg, R.mipmap.icon_guard_unknow);
            } else {
                if (guard.getIsAnonymous() == 1) {
                    ImageLoader.loadResourceImage(guardMaleAvatarImg, R.mipmap.icon_no_name_guard);
                    guardTimeTv.setText("心动守护" + guard.getTotalGuardDays() + "天");
                } else {
                    ImageLoader.loadImageDefault(guardMaleAvatarImg, guard.getAvatar());
                    guardTimeTv.setText("心动守护" + guard.getTotalGuardDays() + "天");
                }
            }
            // The "guard her" link is hidden for sex-2 viewers and when guarding is closed.
            if (selfInfo.getSex() == 2) {
                guardEnterTv.setVisibility(View.GONE);
            } else {
                guardEnterTv.setVisibility(View.VISIBLE);
            }
        } else {
            guardEnterTv.setVisibility(View.GONE);
            ImageLoader.loadResourceImage(guardMaleAvatarImg, R.mipmap.icon_guard_close);
        }
    }

    @Override
    public void onNoteUpdated(String note) {

        // The literal "null", sent by saveRemark for an empty remark, is shown as the unset label.
        // ChatHelper still receives the note unchanged, "null" included.
        if ("null".equals(note)) {
            tvUserRemark.setText("未设置");
        } else {
            tvUserRemark.setText(note);
        }
        ChatHelper.getInstance().setRemark(targetId, note);
    }

    @Override
    public void onUnfollowSuccess() {
        showToast("移除成功");
        userData.getUserInfo().setIsInMyBlacklist(0);
    }

    @Override
    public void onFollowSuccess() {
        showToast("添加成功");
        userData.getUserInfo().setIsInMyBlacklist(1);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_record_intro:
                // Recording a voice intro requires the viewer's voice-open flag; with 0, a toast
                // asks them to finish voice verification first.
                if (selfInfo.getIsVoiceOpen() == 0) {
                    showToast("请在【我的】页面完成\"声音认证\"");
                    return;
                }
                VoiceRecordActivity.startFromActivity(UserHomepageActivity.this, 0);
                break;

            case R.id.layout_record:

                // Acts as a toggle. If the same URL is playing, it stops and shows the idle icon.
                // Otherwise it records the URL and plays it with no row icon, so onVoicePlayStart
                // animates only the header.
                if (mediaPlayer != null && userInfo.getVoiceIntroduce().equals(playingUrl) && mediaPlayer.isPlaying()) {
                    stopVoicePlayback();
                    iv_voice_control.setVisibility(View.VISIBLE);
                    updateVoiceIcon(iv_voice_control, true);
                    animPlayVoice.cancelAnimation();
                } else {
                    playingUrl = userInfo.getVoiceIntroduce();
                    playVoice(userInfo.getVoiceIntroduce(), animPlayVoice, null);
                }
                break;

            case R.id.img_guard_male_avatar:
                if (guardInfo == null) {
                    return;
                }

                // With showGuard 1 and no guardian, opens the guard detail. An anonymous guardian
                // does nothing. On the own page it opens the guard detail; otherwise it opens the
                // guardian's homepage. With any other showGuard value, it opens the guard detail.
                if (guardInfo.getShowGuard() == 1) {
                    if (TextLengthUtils.isEmptyOrNull(guardInfo.getUserId())) {
                        Intent intent = new Intent(UserHomepageActivity.this, GuardDetailActivity.class);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("avatar", userInfo.getAvatar());
                        startActivity(intent);
                    } else {
                        if (guardInfo.getIsAnonymous() == 1) {
                            return;
                        } else {
                            if (selfInfo.getUserId().equals(userData.getUserInfo().getUserId())) {
                                Intent intent = new Intent(UserHomepageActivity.this, GuardDetailActivity.class);
                                intent.putExtra("targetId", targetId);
                                intent.putExtra("avatar", userInfo.getAvatar());
                                startActivity(intent);
                            } else {
                                UserHomepageActivity.start(UserHomepageActivity.this, guardInfo.getUserId());
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(UserHomepageActivity.this, GuardDetailActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("avatar", userInfo.getAvatar());
                    startActivity(intent);
                }
                break;

            case R.id.tv_guard_enter:
                // The link opens the guard detail only after showGuard has stored data.
                if (guardInfo == null) {
                    return;
                }

                Intent intent = new Intent(UserHomepageActivity.this, GuardDetailActivity.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("avatar", userInfo.getAvatar());
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onEvent(RemarkVisibilityEvent event) {
        // Lets another screen show or hide the remark label directly.
        tvUserRemark.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(LuckPondEvent event) {
        // Shows the winner dialog with the event's amount turned into a string.
        new LuckyBoxWinnerDialog(this, String.valueOf(event.getAmount())).show();
    }

    @Subscribe
    public void onEvent(RealNameEvent event) {
        // A real-name event changes only the own page's card icon to the verified image.
        if (isSelf) {
            ImageLoader.loadResourceImage(imgCardAuth, R.mipmap.card_auth_ok);
            return;
        }
    }


    @Subscribe
    public void onEvent(AvatarChangedEvent event) {

        // Events that edit the profile apply only to the viewer's own page. Type 1 loads the
        // avatar on the UI thread, and types 2, 4 and 5 replace the name, age and location text.
        if (isSelf == false) return;

        switch (event.getType()) {
            case 1:
                //头像
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.loadImageDefault(ivAvatar, event.getValue());
                    }
                });
                break;
            case 2:
                //用户名
                tvNickName.setText(event.getValue());
                break;
            case 4:
                //年龄
                tvAge.setText(event.getValue());
                break;
            case 5:
                tvLocation.setText(event.getValue());
                break;
            case 7:
                //声音
                userInfo.setVoiceIntroduce(selfInfo.getVoiceIntroduce());
                if (!TextLengthUtils.isEmptyOrNull(userInfo.getVoiceIntroduce())) {
                    layoutRecordIntro.setVisibility(View.GONE);
                    layoutRecord.setVisibility(View.VISIBLE);
                    layoutRecord.setOnClickListener(this);
                    String time = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                    tvRecordTime.setText(String.format("%s''", time));
                }
                break;
        }


    }

    @Override
    public void showGiftInfo(BaseGiftInfoData info) {
        // A null result leaves the gift wall hidden. For example, 12 unlocked out of 40 templates
        // shows "12/40", and a rank of 0 shows the unranked label.
        if (info != null) {
            giftWallView.setVisibility(View.VISIBLE);
            giftWallAllTv.setText(info.getUnlockedGiftTemplateCount() + "/" + info.getTotalGiftTemplateCount());
            giftWallSendTv.setText(String.valueOf(info.getSentGiftCount()));
            giftWallReceivedTv.setText(String.valueOf(info.getReceivedGiftCount()));
            if (info.getGiftCollectionRank() == 0) {
                giftWallRankTv.setText("未上榜");
            } else {
                giftWallRankTv.setText(info.getGiftCollectionRank() + "名");
            }
        }
    }

    @Override
    public void showDynamics(List<DynamicData> data, boolean hasMore) {

    }

    /**
     * Created again on each playVoice call; resetVoicePlayback and onDestroy release it and set it
     * to null.
     */
    private AudioSensorBinder audioSensor;
    /**
     * Package-visible so AudioPreparedListener can start it. It is created on first use, reused
     * for every clip, and released only in onDestroy.
     */
    MediaPlayer mediaPlayer;

    private void playVoice(String voiceUrl, LottieAnimationView anim, ImageView animIcon) {
        // 构建缓存地址
        Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(voiceUrl));

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            prepareVoice(uri, anim, animIcon);
        } else {
            // Switching away from a clip that is playing stops it, resets the UI and runs reset
            // and prepare 500 ms later through pendingRunnable. A player that is not playing is
            // reset and prepared at once.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                resetVoicePlayback();
                pendingRunnable = () -> {
                    pendingRunnable = null;
                    mediaPlayer.reset();
                    prepareVoice(uri, anim, animIcon);

                };
                handler.postDelayed(pendingRunnable, 500);

            } else {

                mediaPlayer.reset();
                prepareVoice(uri, anim, animIcon);
            }
        }

        // On the first and idle paths, prepareVoice has already run before this binder exists. On
        // the playing path, resetVoicePlayback has cleared the old binder, so the delayed prepare
        // switches the route on this new one.
        audioSensor = new AudioSensorBinder((AppCompatActivity) activity, mediaPlayer);
    }


    /**
     * Expects the player to be freshly created or reset. Each call installs a new prepared
     * listener and completion listener. An exception is only printed, so no prepared callback
     * follows and the UI stays idle.
     */
    public void prepareVoice(Uri uri, LottieAnimationView anim, ImageView animIcon) {
        if (audioSensor != null) {
            audioSensor.switchAudioRoute();
        }

        try {
            mediaPlayer.setDataSource(activity, uri);

            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this, anim, animIcon));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    resetVoicePlayback();
                }
            });
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembered by onVoicePlayStart so that resetVoicePlayback can return them to the idle state.
     */
    private ImageView playingIcon;
    private LottieAnimationView playingAnim;
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();

    // 在语音播放开始时保存引用
    public void onVoicePlayStart(LottieAnimationView anim, ImageView animIcon) {
        this.playingAnim = anim;
        anim.playAnimation();
        if (animIcon != null) {
            this.playingIcon = animIcon;
            updateVoiceIcon(animIcon, false);
        }
    }

    /**
     * The URL of the clip that was last started. Both toggles compare against it to tell a stop
     * tap from a new play.
     */
    private String playingUrl;

    public void toggleVoice(DynamicData item, LottieAnimationView anim, ImageView animIcon) {

        // A tap on the clip that is playing stops it. Any other tap starts the item's URL and
        // moves the header intro control to idle.
        if (mediaPlayer != null && item.getPhoto().equals(playingUrl) && mediaPlayer.isPlaying()) {
            stopVoicePlayback();
        } else {
            playingUrl = item.getPhoto();
            playVoice(item.getPhoto(), anim, animIcon);
            updateVoiceIcon(iv_voice_control, true);
            animPlayVoice.cancelAnimation();
        }
    }

    /**
     * 停止语音播放
     */
    private void stopVoicePlayback() {
        // Does nothing unless a clip is playing. After stop the player is no longer playing, so
        // the next playVoice takes the branch that resets and prepares at once.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetVoicePlayback();
            mediaPlayer.stop(); // 直接停止而不是 reset
        }
    }

    // 重置语音播放状态
    public void resetVoicePlayback() {
        // Shared by stop, completion and clip switching. It restores the row icon and the header
        // icon to idle, cancels both animations and releases the audio binder.
        if (playingAnim != null && playingAnim.isAnimating()) {
            playingAnim.cancelAnimation();
        }
        if (playingIcon != null) {
            updateVoiceIcon(playingIcon, true);
        }
        updateVoiceIcon(iv_voice_control, true);
        animPlayVoice.cancelAnimation();

        if (audioSensor != null) {
            audioSensor.release();
            audioSensor = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no EventBus event reaches views that are being torn down. It then
        // releases the audio binder, the MediaPlayer and the video player.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (audioSensor != null) {
            audioSensor.release();
            audioSensor = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        userDataFragment = null;
        dynamicFragment = null;

        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }


    /**
     * Read from the "accost" extra in initPresenter. When true, updateActionButtons replaces the
     * chat buttons with the accost view.
     */
    boolean isAccost = false;


    // 语音通话权限检查
    private void checkVoiceCallAllowed() {
        // Checks in order: data has loaded, a sex-1 viewer needs the target's voice skill, the
        // target's call switch must be on, and no call may already be in progress. Then microphone
        // permission leads to the confirmation dialog.
        if (userInfo == null) {
            return;
        }

        // 检查通话权限
        if (selfInfo.getSex() == 1 && userInfo.getIsVoiceOpen() == 0) {
            showToast("对方暂未认证连麦技能，先说点什么吧");
            return;
        }

        if (userInfo.getIsAvi() == 0) {
            showToast("对方暂已关闭连麦功能，请和对方沟通开通");
            return;
        }

        // MyApplication.isEnabled() true is treated as a call in progress, and the new call is
        // refused.
        if (MyApplication.getInstance().isEnabled()) {
            showToast("正在通话中");
            return;
        }


        checkRecordPermission();
    }

    // 视频通话权限检查方法
    private void checkVideoCallAllowed() {
        if (userInfo == null) {
            return;
        }

        // 检查通话权限
        if (selfInfo.getSex() == 1 && userInfo.getIsVideoOpen() == 0) {
            showToast("对方暂未认证视频女神，先说点什么吧");
            return;
        }

        // The minimum VIP level comes from the version data, or 5 when none is loaded. For
        // example, with 5 and a sex-1 viewer at VIP 3, the toast reads "5级即可解锁视频功能".
        int minLevel;
        VersionData versionData = MyApplication.getInstance().getVersionData();
        if (versionData != null) {
            minLevel = versionData.getVideoChatMinVip();
        } else {
            minLevel = 5;
        }

        if (selfInfo.getSex() == 1 && selfInfo.getVip() < minLevel) {
            showToast(minLevel + "级即可解锁视频功能");
            return;
        }

        // Video needs the target's video-accept switch to be on and no call in progress, and then
        // it opens the confirmation dialog.
        if (userInfo.getIsAcceptVideoChat() == 0) {
            showToast("对方暂已关闭视频功能，请和对方沟通开通");
            return;
        }

        if (MyApplication.getInstance().isEnabled()) {
            showToast("正在通话中");
            return;
        }


        showVideoCallConfirm();
    }

}
