/*
 * Shows the signed-in user's own profile page and routes its entries to other screens.
 * refreshProfile copies the cached user info from MyApplication into the userInfo field and binds
 * the header; most branches then depend on the sex value (1 versus anything else), verification
 * statuses, VIP level and the cached UserExtInfo. UserDynamicPresenter fetches fresh data, and
 * showProfile stores it back into MyApplication before rebinding. EventBus events, registered in
 * initViews and unregistered in onDestroy, patch single parts of the page. initViews must call
 * refreshProfile before anything reads userInfo, because that field stays null until then.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import util.ImageLoader;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.GuardInfoData;
import com.norviza.clubprogram.entiy.RedPointBean;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserExtInfo;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.CertificationData;
import com.norviza.clubprogram.view.club.activity.MyAccountActivity;
import com.norviza.clubprogram.view.main.activity.AccountWebviewActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.my.activity.ApplyVideoGirlActivity;
import com.norviza.clubprogram.view.my.activity.AssetRecordActivity;
import com.norviza.clubprogram.view.my.activity.CashOutActivity;
import com.norviza.clubprogram.view.my.activity.CertificationCardActivity;
import com.norviza.clubprogram.view.my.activity.DressUpMallActivity;
import com.norviza.clubprogram.view.my.activity.EditPersonalInfoActivity;
import com.norviza.clubprogram.view.my.activity.GuardMeActivity;
import com.norviza.clubprogram.view.my.activity.GuardWhoActivity;
import com.norviza.clubprogram.view.my.activity.SettingActivity;
import com.norviza.clubprogram.view.my.activity.SongOrderInActivity;
import com.norviza.clubprogram.view.my.activity.SongOrderOutActivity;
import com.norviza.clubprogram.view.my.activity.UploadVideoAvatarActivity;
import com.norviza.clubprogram.view.my.activity.UploadVideoAvatarStatusActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.view.my.activity.VideoGirlStatusActivity;
import com.norviza.clubprogram.view.my.activity.VoiceRecordActivity;
import com.norviza.clubprogram.view.my.dialog.CertificationCardFragment;
import com.norviza.clubprogram.widget.AvatarFrameView;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.wxapi.WXEntryActivity;

import goodnight.not.club.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ShareStatusEvent;
import app.event.DiamondChangeEvent;
import event.AvatarChangedEvent;
import event.CardExpiredEvent;
import event.PayEvent;
import event.PreventAccostEvent;
import event.RedPointRefreshEvent;

import app.presenter.user.UserDynamicPresenter;
import app.presenter.user.UserDynamicView;

/**
 * 我的
 */
public class MyFragment extends BaseMvpFragment<UserDynamicPresenter> implements UserDynamicView {

    private final String TAG = "MyFragment";

    /**
     * These fields are filled by ButterKnife from fragment_user_my and stay null until the layout
     * is bound, so view work belongs in initViews or later callbacks.
     */
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.img_account_health)
    ImageView accountHealthImg;
    @BindView(R.id.view_avatar)
    AvatarFrameView avatarFrameView;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_diamond_number)
    TextView tvDiamondNumber;
    /**
     * Despite its name this is an ImageView; it shows the VIP icon when sex is 1 and the charm
     * icon otherwise.
     */
    @BindView(R.id.tv_vip_level)
    ImageView tvVipLevel;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.rl_diamond)
    RelativeLayout rlDiamond;
    @BindView(R.id.tv_title_diamond)
    TextView tvTitleDiamond;
    @BindView(R.id.tv_guard)
    TextView guardTv;
    @BindView(R.id.rl_level)
    RelativeLayout rlLevel;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.layout_diamond)
    LinearLayout layoutDiamond;
    @BindView(R.id.tv_income_record)
    TextView tvIncomeRecord;
    /**
     * Share button inside the girl share row; like layoutSingleShare it opens WXEntryActivity.
     */
    @BindView(R.id.layout_share_item)
    ImageView layoutShareItem;
    /**
     * Standalone share button; refreshShareVisibility only ever sets it VISIBLE, and only when
     * isShareEnabled is true.
     */
    @BindView(R.id.layout_single_share)
    ImageView layoutSingleShare;
    @BindView(R.id.layout_girl_share)
    LinearLayout layoutGirlShare;
    @BindView(R.id.layout_voice_item)
    FrameLayout layoutVoiceItem;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    /**
     * First-recharge badge, shown only for sex 1 when the first-pay promo flag is 1 and the
     * account was created within the last 24 hours.
     */
    @BindView(R.id.iv_boy_first_recharge)
    ImageView iv_boy_first_recharge;
    @BindView(R.id.layout_video_girl)
    FrameLayout videoGirlLayout;
    @BindView(R.id.tv_video_girl_tip)
    TextView videoGirlTipTv;
    @BindView(R.id.tv_video_girl_title)
    TextView videoGirlTitleTv;
    @BindView(R.id.layout_song_order_in)
    FrameLayout songOrderInView;
    @BindView(R.id.tv_song_order_in_unread)
    TextView songOrderInNumTv;
    @BindView(R.id.layout_song_order_out)
    FrameLayout songOrderOutView;
    @BindView(R.id.tv_song_order_out_unread)
    TextView songOrderOutNumTv;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.tv_new_version_notice)
    TextView tvNewVersionNotice;

    /**
     * Snapshot taken by refreshProfile; the click handlers and the PayEvent, AvatarChangedEvent
     * and song-order code read sex, userId, vip and avatar from it.
     */
    private UserInfo userInfo;
    /**
     * Set from ClubUtils.canShare() in initViews; while false, share buttons are never made
     * visible and layoutShareItem is kept INVISIBLE.
     */
    private boolean isShareEnabled = false;


    @Override
    protected UserDynamicPresenter createPresenter() {
        return new UserDynamicPresenter();
    }

    @Override
    public void showGuard(GuardInfoData data) {
        // no-op
    }

    @Override
    public void onFollowSuccess() {
        // no-op
    }

    @Override
    public void onUnfollowSuccess() {

    }

    @Override
    public void showGiftInfo(BaseGiftInfoData data) {
        // no-op
    }

    @Override
    public void showLoadFailed() {
        // no-op
    }

    @Override
    public void hideLoading() {
        // no-op
    }

    /**
     * Stops the pull-to-refresh spinner if it is running and updates only the diamond count; the
     * rest of the header keeps what refreshProfile last bound.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        tvDiamondNumber.setText(userInfo.getAssetDiamond());
    }

    @Override
    public void showDynamics(List<DynamicData> data, boolean isLoadMore) {
        // no-op
    }

    @Override
    public void showError(String msg) {
        // no-op
    }

    @Override
    protected void onLazyLoad() {
        // no-op
    }

    @Override
    public void showUserData(UserData data) {
        // no-op
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_my;
    }

    /**
     * The token is read from the currently cached user info and copied onto the incoming data
     * before the cache is replaced, so the stored UserData keeps it. The page is then rebound from
     * the application cache and the share row is recomputed.
     */
    @Override
    public void showProfile(UserData data, boolean isRefreshData) {
        String token = MyApplication.getInstance().getUserInfo().getToken();
        data.getUserInfo().setToken(token);
        MyApplication.getInstance().setUserData(data);
        refreshProfile();
        refreshShareVisibility();
    }


    /**
     * Chooses between the standalone share button and the girl share row with its review badge.
     * Sex 1 and voice status 2 both get the standalone button. Statuses 1 and 3 show the row with
     * a warm or error badge, and any other status shows the row without a badge.
     */
    private void refreshShareVisibility() {
        UserData userData = MyApplication.getInstance().getUserData();
        int sex = userData.getUserInfo().getSex();
        // Sex 1 never looks at the voice verification status.
        if (sex == 1) {
            layoutGirlShare.setVisibility(View.GONE);
            if (isShareEnabled)
                layoutSingleShare.setVisibility(View.VISIBLE);
        } else {
            int status = userData.getVerifyStatus().getVoiceStatus();
            switch (status) {
                case 1:
                    layoutGirlShare.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the share item's space in the row, so the
                    // voice item beside it keeps its size and position.
                    layoutShareItem.setVisibility(isShareEnabled ? View.VISIBLE : View.INVISIBLE);
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText("认证审核中");
                    tvReason.setBackgroundResource(R.drawable.bg_text_warm);
                    break;
                case 2:
                    layoutGirlShare.setVisibility(View.GONE);
                    if (isShareEnabled)
                        layoutSingleShare.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    layoutGirlShare.setVisibility(View.VISIBLE);
                    layoutShareItem.setVisibility(isShareEnabled ? View.VISIBLE : View.INVISIBLE);
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText("审核未通过");
                    tvReason.setBackgroundResource(R.drawable.bg_text_error);
                    break;
                default:
                    layoutGirlShare.setVisibility(View.VISIBLE);
                    layoutShareItem.setVisibility(isShareEnabled ? View.VISIBLE : View.INVISIBLE);
                    tvReason.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onNoteUpdated(String note) {

    }

    /**
     * Public entry point for a partial reload; the null check covers calls made before the base
     * fragment has created the presenter.
     */
    public void refreshUserData() {
        if (presenter == null) return;
        presenter.loadUserInfo();
    }

    /**
     * Only an OK result with request code 120 changes the view: the voice item is shown and the
     * in-review badge is set at once, without waiting for a profile reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == 120) {
            //录制成功，并且审核中
            layoutVoiceItem.setVisibility(View.VISIBLE);
            tvReason.setText("认证审核中");
            tvReason.setBackgroundResource(R.drawable.bg_text_warm);
        }
    }

    /**
     * ButterKnife routes clicks on all listed ids here. Several branches read userInfo, so they
     * rely on refreshProfile having run in initViews.
     */
    @OnClick({R.id.layout_user_info, R.id.tv_user_info, R.id.layout_video_girl,
            R.id.layout_share_item, R.id.layout_single_share, R.id.img_set, R.id.tv_copy,
            R.id.rl_level, R.id.rl_diamond, R.id.tv_guard, R.id.tv_income_record,
            R.id.img_account_health, R.id.tv_edit_data, R.id.tv_dress_up_mall, R.id.layout_voice_item,
            R.id.layout_song_order_in,R.id.layout_song_order_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_user_info:
            case R.id.tv_user_info:
                UserHomepageActivity.startFragment(MyFragment.this, userInfo.getUserId());
                break;
            case R.id.tv_edit_data:
                startActivity(new Intent(getActivity(), EditPersonalInfoActivity.class));
                break;
            case R.id.tv_dress_up_mall:
                DressUpMallActivity.start(this);
                break;
            // Copies the cached user's unique code as plain text. Missing user info or any
            // exception, for example a null activity, ends in the failure toast instead of a
            // crash.
            case R.id.tv_copy:
                try {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (MyApplication.getInstance().getUserInfo() == null) {
                        Toast.makeText(getActivity(), "复制失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ClipData clipData = ClipData.newPlainText("Label", MyApplication.getInstance().getUserInfo().getUniqueCode() + "");
                    cmb.setPrimaryClip(clipData);
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "复制失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_account_health:
                AccountWebviewActivity.startAccountWebview(getActivity(), AccountWebviewActivity.healthTab);
                break;
            case R.id.layout_share_item:
            case R.id.layout_single_share:
                startActivity(new Intent(getActivity(), WXEntryActivity.class));
                break;
            case R.id.layout_song_order_in:
                startActivity(new Intent(getActivity(), SongOrderInActivity.class));
                break;
            case R.id.layout_song_order_out:
                startActivity(new Intent(getActivity(), SongOrderOutActivity.class));
                break;

            case R.id.img_set:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // Sex 1 opens the recharge dialog. Other users go to cash-out only if the
            // certification has a non-empty card number; otherwise a dialog is shown whose confirm
            // button opens the card certification screen.
            case R.id.rl_diamond:
                if (userInfo.getSex() == 1) {
                    RechargeDialogFragment fragment = new RechargeDialogFragment();
                    fragment.showIn(getChildFragmentManager());
                } else {

                    CertificationData certification = MyApplication.getInstance().getUserData().getCertification();
                    if (certification != null && certification.getCardNo() != null && certification.getCardNo().length() > 0) {
                        startActivity(new Intent(getActivity(), CashOutActivity.class));
                    } else {
                        CertificationCardFragment fragment = new CertificationCardFragment();
                        fragment.show(getChildFragmentManager(), "CertificationCardFragment");
                        fragment.setOnConfirmListener(new CertificationCardFragment.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(getActivity(), CertificationCardActivity.class));
                            }
                        });
                    }
                }
                break;
            // Sex 1 opens a web page with its title hidden; everyone else opens the account tab of
            // AccountWebviewActivity.
            case R.id.rl_level:
                if (userInfo.getSex() == 1) {
                    WebviewActivity.startWithHiddenTitle(
                            activity,
                            "https://app.service.example/background/user-vip",
                            true);
                } else {
                    AccountWebviewActivity.startAccountWebview(getActivity(), AccountWebviewActivity.accountTab);
                }
                break;
            // Voice status 1 means a review is pending, so only a toast appears; any other status
            // starts a new recording.
            case R.id.layout_voice_item:
                UserData userData = MyApplication.getInstance().getUserData();
                if (userData.getVerifyStatus().getVoiceStatus() == 1) {

                    showToast("审核中");
                } else {

                    VoiceRecordActivity.startFromFragment(MyFragment.this, 1);
                }
                break;
            case R.id.tv_guard:
                if (userInfo.getSex() == 1) {
                    startActivity(new Intent(getActivity(), GuardWhoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), GuardMeActivity.class));
                }
                break;
            // This branch reads sex from MyApplication's current user info rather than from the
            // userInfo snapshot.
            case R.id.tv_income_record:
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                } else
                    startActivity(new Intent(getActivity(), AssetRecordActivity.class));
                break;
            // Face status and voice status must both be 2 before anything opens. After that,
            // videoCheckStatus picks the screen: 2 goes to the video-avatar pages (status page for
            // avatar status 1 or 3, upload page otherwise), 0 goes to the application form, and
            // any other value goes to the status screen. Missing ext info opens nothing.
            case R.id.layout_video_girl: {
                UserData accountUserData = MyApplication.getInstance().getUserData();
                if (accountUserData.getVerifyStatus().getFaceStatus() != 2) {
                    showToast("请先通过人脸认证");
                    return;
                } else if (accountUserData.getVerifyStatus().getVoiceStatus() != 2) {
                    showToast("请先通过语音认证");
                    return;
                }
                UserExtInfo userExtInfo = MyApplication.getInstance().getUserExtInfo();
                if (userExtInfo != null) {
                    if (userExtInfo.getVideoCheckStatus() == 2) {
                        if (userExtInfo.getVideoAvatarStatus() == 1 || userExtInfo.getVideoAvatarStatus() == 3) {
                            startActivity(new Intent(getActivity(), UploadVideoAvatarStatusActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), UploadVideoAvatarActivity.class));
                        }
                    } else if (userExtInfo.getVideoCheckStatus() == 0) {
                        startActivity(new Intent(getActivity(), ApplyVideoGirlActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), VideoGirlStatusActivity.class));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The isRegistered check keeps unregistering harmless if initViews never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Only the success action matters. The profile reload is passed swipeLayout. For sex 2 the
     * share row is switched to the standalone button right away.
     */
    @Subscribe
    public void onEvent(PayEvent event) {
        if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(event.getAction())) {
            presenter.refreshProfile(userInfo.getUserId(), swipeLayout);
            if (userInfo.getSex() == 2) {
                // A plain @Subscribe is delivered on the posting thread, so view changes are
                // pushed to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutGirlShare.setVisibility(View.GONE);
                        if (isShareEnabled)
                            layoutSingleShare.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Subscribe
    public void onEvent(AvatarChangedEvent event) {
        // event.getType() picks the meaning of event.getValue(): 1 is a new avatar, 100 a new frame, and 2 a
        // new nickname. Any other value reloads user info from the presenter.
        switch (event.getType()) {
            case 1:
                avatarFrameView.bindAvatarWithFrame(event.getValue(), userInfo.getAvatarFrame(), userInfo.getSex(), userInfo.getVip());
                break;
            case 100:
                avatarFrameView.bindAvatarWithFrame(userInfo.getAvatar(), event.getValue(), userInfo.getSex(), userInfo.getVip());
                break;
            case 2:
                tvName.setText(event.getValue());
                break;
            default:
                refreshUserData();
                break;
        }
    }

    /**
     * Recomputes share visibility on the UI thread, because this subscriber runs on the posting
     * thread.
     */
    @Subscribe
    public void onEvent(ShareStatusEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshShareVisibility();
            }
        });
    }

    /**
     * updateSongOrderEntries re-reads the red point list from MyApplication, so this event needs
     * no payload.
     */
    @Subscribe
    public void onEvent(RedPointRefreshEvent event) {
        updateSongOrderEntries();
    }


    /**
     * A card expiry can change both the song-order entries and the video-girl state, so both are
     * rebuilt from the cached ext info.
     */
    @Subscribe
    public void onEvent(CardExpiredEvent event) {
        updateSongOrderEntries();
        updateVideoGirlStatus();
    }

    @Subscribe
    public void onEvent(DiamondChangeEvent event) {
        // The new amount is computed from the stored asset diamond, not from the text on screen.
        // Type 2 subtracts event.getAmount(), any other type adds it.
        String diamond = MyApplication.getInstance().getUserInfo().getAssetDiamond();
        String newDiamond = "";
        if (event.getType() == 2) {
            newDiamond = ClubUtils.subtractDecimal(diamond, event.getAmount());
        } else {
            newDiamond = ClubUtils.addDecimal(diamond, event.getAmount());
        }
        tvDiamondNumber.setText(newDiamond);
    }

    /**
     * Delivered on the main thread, so refreshProfile can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PreventAccostEvent preventAccostEvent) {
        refreshProfile();
    }

    /**
     * Both badges are hidden first, so stale counts disappear when the list is null or no longer
     * contains a type. Entries are matched by exact type string and shown only for counts above
     * zero. For example, counts 3 and 0 leave the incoming badge showing "3" and the outgoing
     * badge hidden. A repeated type overwrites the earlier count.
     */
    private void updateSongOrderRedPoints() {
        songOrderInNumTv.setVisibility(View.GONE);
        songOrderOutNumTv.setVisibility(View.GONE);
        List<RedPointBean> redPointList = MyApplication.getInstance().getRedPointList();
        if (redPointList == null) {
            return;
        }
        for (RedPointBean redPointBean : redPointList) {
            if ("received_song_order:wait_for_accept".equals(redPointBean.getType())) {
                if (redPointBean.getCount() > 0) {
                    songOrderInNumTv.setVisibility(View.VISIBLE);
                    songOrderInNumTv.setText(String.valueOf(redPointBean.getCount()));
                }

            } else if ("pubed_song_order:bean_accept".equals(redPointBean.getType())) {
                if (redPointBean.getCount() > 0) {
                    songOrderOutNumTv.setVisibility(View.VISIBLE);
                    songOrderOutNumTv.setText(String.valueOf(redPointBean.getCount()));
                }
            }
        }
    }

    /**
     * Order matters here. EventBus registration comes first, then refreshProfile fills userInfo,
     * which the presenter call and the refresh listener need. isShareEnabled is set before
     * refreshShareVisibility reads it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);

        // The title bar keeps the dimen_44 height and is pushed down by the status bar height. The
        // whole LayoutParams object is replaced, so any other params from the XML are dropped.
        int statusBarHeight = ClubUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        params.setMargins(0, statusBarHeight, 0, 0);
        titleBar.setLayoutParams(params);

        refreshProfile();
        presenter.refreshProfile(userInfo.getUserId(), swipeLayout);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshProfile(userInfo.getUserId(), swipeLayout);
            }
        });

        isShareEnabled = ClubUtils.canShare();
        refreshShareVisibility();

        // Each tile takes half of the screen width minus dimen_30, with a 172:76 aspect ratio,
        // using integer division. For example, a 1080 px screen and a 90 px dimen_30 give width
        // (1080-90)/2 = 495 and height 495*76/172 = 218.
        float screenWidth = ClubUtils.getScreenWidth(activity);
        int width = (int) ((screenWidth - activity.getResources().getDimension(R.dimen.dimen_30)) / 2);
        int height = width * 76 / 172;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutVoiceItem.getLayoutParams();
        params1.width = width;
        params1.height = height;
        layoutVoiceItem.setLayoutParams(params1);
        // The same LayoutParams instance is set on both views, so later changes to it affect both
        // tiles.
        layoutShareItem.setLayoutParams(params1);
    }

    /**
     * For sex 1 the outgoing entry needs VIP level 3 or more, and below that both entries are
     * hidden without touching the badges. Other users always get the outgoing entry and have the
     * first-recharge badge hidden. In both paths the incoming entry follows singerStatus 2, and it
     * keeps its previous visibility when ext info is missing.
     */
    private void updateSongOrderEntries() {
        if (userInfo.getSex() == 1) {
            int vip = userInfo.getVip();
            if (vip >= 3) {
                songOrderOutView.setVisibility(View.VISIBLE);
                UserExtInfo userExtInfo = MyApplication.getInstance().getUserExtInfo();
                if (userExtInfo != null) {
                    if (userExtInfo.getSingerStatus() == 2) {
                        songOrderInView.setVisibility(View.VISIBLE);
                    } else {
                        songOrderInView.setVisibility(View.GONE);
                    }
                }
                updateSongOrderRedPoints();
            } else {
                songOrderOutView.setVisibility(View.GONE);
                songOrderInView.setVisibility(View.GONE);
            }
        } else {
            iv_boy_first_recharge.setVisibility(View.GONE);
            songOrderOutView.setVisibility(View.VISIBLE);
            UserExtInfo userExtInfo = MyApplication.getInstance().getUserExtInfo();
            if (userExtInfo != null) {
                if (userExtInfo.getSingerStatus() == 2) {
                    songOrderInView.setVisibility(View.VISIBLE);
                } else {
                    songOrderInView.setVisibility(View.GONE);
                }
            }
            updateSongOrderRedPoints();
        }
    }

    /**
     * Re-reads user info from MyApplication and rebinds the whole header. Account health level 1
     * shows the yellow icon, 3 the red icon, and any other level hides it.
     */
    public void refreshProfile() {
        userInfo = MyApplication.getInstance().getUserInfo();
        avatarFrameView.bindAvatarWithFrame(userInfo.getAvatar(), userInfo.getAvatarFrame(), userInfo.getSex(), userInfo.getVip());
        tvName.setText(userInfo.getNickname());
        tvId.setText(String.format("ID:%s", userInfo.getUniqueCode()));
        tvDiamondNumber.setText(userInfo.getAssetDiamond());
        if (userInfo.getAccountHealthLevel() == 1) {
            accountHealthImg.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(accountHealthImg, R.mipmap.icon_account_health_yellow);
        } else if (userInfo.getAccountHealthLevel() == 3) {
            accountHealthImg.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(accountHealthImg, R.mipmap.icon_account_health_red);
        } else {
            accountHealthImg.setVisibility(View.GONE);
        }
        // Sex 1 gets the guard, VIP and recharge labels, and the video-girl entry is hidden. The
        // VIP icon is set only when ClubUtils.isYingyongbaoVersionMatch is false.
        if (userInfo.getSex() == 1) {
            guardTv.setText("我守护的");
            if (!ClubUtils.isYingyongbaoVersionMatch(activity))
                tvVipLevel.setImageResource(ClubUtils.getVipIcon(userInfo.getVip()));
            tvUserLevel.setText(String.format("VIP%s", userInfo.getVip()));
            tvTitleDiamond.setText("钱包充值");
            // A gmtCreate that fails to parse leaves regTime at 0, so the difference far exceeds
            // 24 hours and the badge is hidden. An account created 10 hours ago gives 36,000,000
            // ms, which is within 86,400,000, so the badge shows. The date is parsed in the
            // device's default time zone.
            int showFirstPayPromo = MyApplication.getInstance().getUserData().getShowFirstPayPromo();
            if (showFirstPayPromo == 1) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long regTime = 0;
                try {
                    Date dt = df.parse(userInfo.getGmtCreate());
                    regTime = dt.getTime();
                } catch (ParseException ee) {
                }
                //是否是新用户，注册时间和当前时间的差值
                if (System.currentTimeMillis() - regTime <= (24 * 60 * 60 * 1000)) {//24小时内
                    iv_boy_first_recharge.setVisibility(View.VISIBLE);
                } else
                    iv_boy_first_recharge.setVisibility(View.GONE);
            } else
                iv_boy_first_recharge.setVisibility(View.GONE);

            videoGirlLayout.setVisibility(View.GONE);
        } else {
            guardTv.setText("守护我的");
            videoGirlLayout.setVisibility(View.VISIBLE);
            tvWithdraw.setText("提现");
            tvVipLevel.setImageResource(ClubUtils.getCharmIcon(userInfo.getCharmLevel()));
            tvUserLevel.setText(String.format("魅力%s级", userInfo.getCharmLevel()));
            tvTitleDiamond.setText("我的钱包");
            iv_boy_first_recharge.setVisibility(View.GONE);
            updateVideoGirlStatus();
        }
        // When the version matches, the diamond block and income record are hidden for every sex;
        // this method never makes them visible again.
        if (ClubUtils.isYingyongbaoVersionMatch(activity)) {
            layoutDiamond.setVisibility(View.GONE);
            tvIncomeRecord.setVisibility(View.GONE);
        }
        if (ClubUtils.hasNewVersion(activity)) {
            tvNewVersionNotice.setVisibility(View.VISIBLE);
        } else {
            tvNewVersionNotice.setVisibility(View.GONE);
        }

        // Runs last so the song-order entries use the userInfo snapshot just read above.
        updateSongOrderEntries();


    }

    /**
     * A videoCheckStatus of 2 shows the approved title and shows the tip unless the video avatar
     * status is 2. Any other check status hides the tip and shows the apply title. Missing ext
     * info leaves both views as they were.
     */
    private void updateVideoGirlStatus() {
        UserExtInfo userExtInfo = MyApplication.getInstance().getUserExtInfo();
        if (userExtInfo != null) {
            if (userExtInfo.getVideoCheckStatus() == 2) {
                videoGirlTitleTv.setText("视频女神");
                if (userExtInfo.getVideoAvatarStatus() == 2) {
                    videoGirlTipTv.setVisibility(View.GONE);
                } else {
                    videoGirlTipTv.setVisibility(View.VISIBLE);
                }
            } else {
                videoGirlTipTv.setVisibility(View.GONE);
                videoGirlTitleTv.setText("申请视频女神");
            }
        }

    }
}
