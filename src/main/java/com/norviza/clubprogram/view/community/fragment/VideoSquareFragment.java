/*
 * Shows a vertical ViewPager2 of user videos and lets the viewer start a video call to the user on
 * screen. The presenter delivers the list to onLoadSuccess, which fills the pager adapter and
 * plays the first page; each page change releases KeyedManager and plays the newly selected
 * holder. onPause and pauseVideoPlayback pause playback. onResume and enableResume restore it only
 * when both videoVisible and shouldResumePlayback are true; the adapter's play-state callback sets
 * shouldResumePlayback. A call request passes the VIP check in onMakeCallClick and
 * checkCallPermission, then the connection, VIP and balance checks in startVideoCall, then the
 * camera permission request; callTargetId ties that flow to the busy-event handler.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import app.util.PermissionList;
import app.util.ClubUtils;
import app.util.DialogUtils;

import com.daltelix.chat.AdapterClient;
import com.daltelix.easecallkit.EaseCallKit;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.VideoUserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.community.adapter.ViewPagerAdapter;
import com.norviza.clubprogram.view.community.holder.RecyclerItemNormalHolder;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CallBusyEvent;

import app.callui.KeyedManager;

import app.dialog2.RechargeNoticeDialog;
import app.dialog2.CommonWarningDialog;

import app.contract.VideoUserView;
import app.contract.VideoPresenter;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class VideoSquareFragment extends BaseMvpFragment<VideoPresenter> implements VideoUserView {
    public static boolean autoPlayEnabled = true;
    ViewPagerAdapter pagerAdapter;
    @BindView(R.id.layoutNoData)
    LinearLayout noDataLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.view_pager2)
    ViewPager2 viewPager2;
    /**
     * Built in startVideoCall as "co.user." plus the user id, for example user 42 gives
     * "co.user.42". The permission callback and the busy-event handler read it later.
     */
    private String callTargetId = null;
    /**
     * Last play state a holder reported through onPlayStateChanged; while it is false,
     * restoreHolders resumes nothing.
     */
    private boolean shouldResumePlayback = false;
    /**
     * Set true in initViews and enableResume and false in pauseVideoPlayback; onResume restores
     * only while it is true.
     */
    private boolean videoVisible = false;

    private void showRechargeDialog() {
        new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    private void pauseAllHolders() {
        // The pager's first child is taken as its RecyclerView; positions without a bound holder
        // are skipped, and every holder is cast to RecyclerItemNormalHolder.
        for (int i = 0; i < this.pagerAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = ((RecyclerView) viewPager2.getChildAt(0))
                    .findViewHolderForAdapterPosition(i);
            if (holder != null) {
                ((RecyclerItemNormalHolder) holder).getVideoPlayer().pauseVideo();
            }
        }
    }

    private void playHolderAt(int position) {
        // The 50 ms delay lets the pager bind the page before its holder is looked up; if no
        // holder is found yet, nothing starts.
        viewPager2.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = ((RecyclerView) VideoSquareFragment.this.viewPager2.getChildAt(0))
                        .findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    ((RecyclerItemNormalHolder) holder).getVideoPlayer().startPlayLogic();
                }
            }
        }, 50L);
    }

    private void restoreHolders() {
        if (!shouldResumePlayback) {
            return;
        }
        for (int i = 0; i < this.pagerAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = ((RecyclerView) viewPager2.getChildAt(0))
                    .findViewHolderForAdapterPosition(i);
            if (holder != null) {
                ((RecyclerItemNormalHolder) holder).getVideoPlayer().resumeVideo(false);
            }
        }
    }

    private void checkCallPermission(VideoUserData data) {
        // When the application reports it is enabled, a toast is shown and no call starts.
        if (MyApplication.getInstance().isEnabled()) {
            showToast("\u6b63\u5728\u901a\u8bdd\u4e2d");
            return;
        }
        VersionData versionData = MyApplication.getInstance().getVersionData();
        int videoChatMinVip;
        // Without version data the threshold is 5. Example: sex 1 with vip 3 against threshold 5
        // gets a toast; vip 5 passes.
        if (versionData != null) {
            videoChatMinVip = versionData.getVideoChatMinVip();
        } else {
            videoChatMinVip = 5;
        }
        if (MyApplication.getInstance().getUserInfo().getSex() == 1 && MyApplication.getInstance().getUserInfo().getVip() < videoChatMinVip) {
            showToast(videoChatMinVip + "\u7ea7\u5373\u53ef\u89e3\u9501\u89c6\u9891\u529f\u80fd");
            return;
        }
        startVideoCall(data);
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission(VideoUserData data) {
        // Asks for PermissionList.getVideoPermissions with a rationale text; the callback either
        // starts the call or offers the system settings.
        ClubUtils.requestPermissionsForFragment(this, "\u89c6\u9891\u529f\u80fd\u9700\u8981\u624b\u673a\u7684\u76f8\u673a\u6743\u9650", PermissionList.getVideoPermissions(),
                new ClubUtils.PermissionCallback() {
            private void openSettings(DialogInterface dialog, int which) {
                ClubUtils.openAppSettings(VideoSquareFragment.this.getActivity());
                dialog.dismiss();
            }

            @Override
            public void onGranted() {
                // Calls callTargetId, not the data passed to requestCameraPermission, so it uses
                // the id from the latest startVideoCall.
                EaseCallKit.getInstance()
                        .startVideoCall(VideoSquareFragment.this.callTargetId, null, VideoCallActivity.class, 2, 11);
            }

            @Override
            public void onDenied() {
                // The dialog's button opens the app settings page and then dismisses the dialog.
                DialogUtils.buildDialog(VideoSquareFragment.this.getActivity(), "\u53bb\u7533\u8bf7\u6743\u9650",
                        "\u76f8\u673a\u6743\u9650\u88ab\u4f60\u7981\u6b62\u4e86\uff0c\u65e0\u6cd5\u5b8c\u6210\u89c6\u9891\u529f\u80fd\uff0c\u662f\u5426\u8981\u53bb\u91cd\u65b0\u8bbe\u7f6e\uff1f",
                        (dialog, which) -> openSettings(dialog, which)).show();
            }
        });
    }

    /**
     * Pauses all video playback; it is not resumed when the fragment comes back.
     */
    public void pauseVideoPlayback() {
        videoVisible = false;
        pauseAllHolders();
    }

    public void scrollToFirst() {
        // Selecting page 0 fires onPageSelected, which plays that holder, if the current page was
        // another one.
        viewPager2.setCurrentItem(0);
    }

    @Override
    protected void onLazyLoad() {}

    @Override
    public void onLoadFailed(String message) {
        // The list on screen stays as it was; only the message and the spinner change.
        showToast(message);
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadSuccess(List<VideoUserData> list) {
        // 8 is View.GONE, so the empty view hides before the list is replaced.
        noDataLayout.setVisibility(8);
        pagerAdapter.setVideos(list);
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        // Posted so the pager can lay out the new data; playHolderAt then adds its own 50 ms delay
        // before starting page 0.
        viewPager2.post(new Runnable() {
            @Override
            public void run() {
                VideoSquareFragment.this.playHolderAt(0);
            }
        });
    }

    /**
     * Enables resuming video playback when the fragment comes back.
     */
    public void enableResume() {
        videoVisible = true;
        restoreHolders();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_square;
    }

    public void startVideoCall(VideoUserData data) {
        // The checks run in order, and each one that fails ends the request with its own prompt:
        // server connection, then for sex 1 a vip of 0, then for sex 1 the diamond balance against
        // the video price. 0 is Toast.LENGTH_SHORT.
        if (!AdapterClient.getInstance().isConnected()) {
            Toast.makeText(activity, R.string.not_connect_to_server, 0).show();
        } else {
            UserInfo info = MyApplication.getInstance().getUserInfo();
            if (info.getSex() == 1 && info.getVip() == 0) {
                new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog()).show();
                return;
            }
            if (info.getSex() == 1) {
                // Both values are decimal strings parsed with Double.parseDouble. Example: balance
                // "30" and price "50" give 30 < 50, so the low-balance dialog opens and its
                // confirm opens recharge; balance "80" passes.
                double parseDouble = Double.parseDouble(info.getAssetDiamond());
                String videoPrice = data.getVideoPrice();
                if (parseDouble < Double.parseDouble(videoPrice)) {
                    HoldPartyBalanceNotEnoughDialogFragment fragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance(videoPrice,
                            "\u4e3a\u9632\u6b62\u56e0\u4f59\u989d\u4e0d\u8db3\u81f3\u7a81\u7136\u65ad\u7ebf\uff0c\u94b1\u5305\u4e2d\u9884\u7559\u81f3\u5c11"
                            + ClubUtils.toIntString(videoPrice) + "\u94bb\u540e\u53d1\u8fde\u9ea6");
                    fragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                    fragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            new RechargeDialogFragment()
                                    .show(VideoSquareFragment.this.getChildFragmentManager(), "RechargeDialogFragment");
                        }
                    });
                    return;
                }
            }
            // Stored before the sex-2 acceptance check, so a request stopped there still changes
            // the target that onEvent compares against.
            callTargetId = String.format("%s%s", "co.user.", Integer.valueOf(data.getUserId()));
            if (info.getSex() == 2 && info.getIsAcceptVideoChat() == 0) {
                showToast("\u8bf7\u5728\u8bbe\u7f6e\u9875\u5f00\u542f\u79c1\u804a\u89c6\u9891\u5f00\u5173");
                return;
            }
            requestCameraPermission(data);
        }
    }

    @Override
    public void onDestroy() {
        // EventBus is left before teardown; KeyedManager.releaseAll runs after the base class's
        // onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        KeyedManager.releaseAll();
    }

    @Subscribe
    public void onEvent(CallBusyEvent event) {
        // Only a busy event for the current call target shows the prompt; empty ids and other
        // targets are ignored.
        if (!TextUtils.isEmpty(event.getTargetId()) && event.getTargetId().equals(callTargetId)) {
            // @Subscribe without a thread mode runs on the posting thread, so the dialog is built
            // on the UI thread here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonWarningDialog dialog = new CommonWarningDialog(VideoSquareFragment.this.getActivity(), new CommonWarningDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirm opens a chat with the same callTargetId that matched the
                            // event.
                            ChatActivity.startChatFrom(VideoSquareFragment.this.activity, VideoSquareFragment.this.callTargetId, 11);
                        }

                        @Override
                        public void cancel() {}
                    }, "\u5973\u751f\u6b63\u5728\u8fde\u9ea6\u4e2d\uff0c\u4e0d\u5982\u5148\u6210\u4e3a\u597d\u53cb\u5427");
                    dialog.setConfirmLabel("\u6253\u62db\u547c");
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every bound holder is paused, whatever videoVisible holds.
        pauseAllHolders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming needs both this flag and shouldResumePlayback, which restoreHolders checks.
        if (videoVisible) {
            restoreHolders();
        }
    }

    public void requestVideoList() {
        presenter.loadVideoUsers();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter starts empty and onLoadSuccess supplies the videos; its callbacks set
        // shouldResumePlayback, open the homepage and start the call checks.
        pagerAdapter = new ViewPagerAdapter(getContext(), new ArrayList<>(), new RecyclerItemNormalHolder.OnItemActionListener() {
            @Override
            public void onPlayStateChanged(boolean playing) {
                VideoSquareFragment.this.shouldResumePlayback = playing;
            }

            @Override
            public void onAvatarClick(VideoUserData data) {
                if (data == null) {
                    return;
                }
                UserHomepageActivity.startFrom(VideoSquareFragment.this.getActivity(), String.valueOf(data.getUserId()), 11);
            }

            @Override
            public void onMakeCallClick(VideoUserData data) {
                if (data == null) {
                    return;
                }
                UserInfo info = MyApplication.getInstance().getUserInfo();
                VersionData versionData = MyApplication.getInstance().getVersionData();
                int videoChatMinVip;
                if (versionData != null) {
                    videoChatMinVip = versionData.getVideoChatMinVip();
                } else {
                    videoChatMinVip = 5;
                }
                // Unlike checkCallPermission, which runs next and repeats this VIP check, this one
                // allows a null user info.
                if (info != null && info.getSex() == 1 && info.getVip() < videoChatMinVip) {
                    VideoSquareFragment.this.showToast(videoChatMinVip
                            + "\u7ea7\u5373\u53ef\u89e3\u9501\u89c6\u9891\u529f\u80fd");
                    return;
                }
                VideoSquareFragment.this.checkCallPermission(data);
            }
        });
        // 1 is ViewPager2.ORIENTATION_VERTICAL.
        viewPager2.setOrientation(1);
        viewPager2.setAdapter(pagerAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Released before the new page plays, so whatever KeyedManager holds is let go on
                // every page change.
                KeyedManager.releaseAll();
                VideoSquareFragment.this.playHolderAt(position);
            }
        });
        GSYVideoType.setShowType(4);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                VideoSquareFragment.this.requestVideoList();
            }
        });
        // The list request goes out before EventBus registration and before videoVisible is set.
        requestVideoList();
        EventBus.getDefault().register(this);
        videoVisible = true;
    }

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter();
    }
}
