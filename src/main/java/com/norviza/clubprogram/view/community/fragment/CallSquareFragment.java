/*
 * Shows a paged, pull-to-refresh grid of voice users in two columns, in a square or a talent
 * variant chosen by fragmentType, and lets the viewer open a profile, preview a user's voice
 * introduction, or start a one-to-one voice call. loadData asks VoicePresenter for the page in
 * pageIndex, and the answer comes back through onLoadSuccess or onLoadFailed, which fill the
 * adapter and advance the page. Preview playback shares one MediaPlayer, the playingPosition
 * marker and audio focus across togglePlay, playVoice, prepareAndPlay and stopPlayback. startCall
 * runs its checks before ringing, and a CallBusyEvent for the last callee offers a chat instead.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.AudioRecordChecker;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.PermissionList;
import app.util.VideoCacheHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelix.chat.AdapterClient;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.VoiceUserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.community.adapter.CallSquareAdapter;
import com.norviza.clubprogram.view.community.adapter.CallTalentAdapter;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.GridSpaceItemDecoration;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CallBusyEvent;

import app.dialog2.CommonWarningDialog;
import app.dialog2.RechargeNoticeDialog;

import app.contract.VoiceUserView;
import app.contract.VoicePresenter;

/**
 * Acts as the view for the VoicePresenter returned by createPresenter, which reports each page
 * back through onLoadSuccess or onLoadFailed.
 */
public class CallSquareFragment extends BaseMvpFragment<VoicePresenter> implements VoiceUserView {
    /**
     * CallSquareFragment_ViewBinding fills these three fields when views are bound and sets them
     * back to null on unbind.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.layoutNoData)
    LinearLayout noDataLayout;

    /**
     * Left raw so either grid adapter fits; every item read from it is cast to VoiceUserData.
     */
    private BaseQuickAdapter adapter;

    /**
     * Stays 0 when the no-arg constructor is used and no state is saved; initViews and loadData
     * then act as the square variant, while item clicks and the busy dialog's chat match neither
     * type and do nothing.
     */
    private int fragmentType;//1为大厅，2为才艺女生
    /**
     * Besides picking the variant, the square value maps to source code 3 and talent to 4 in
     * profile, chat and call launches.
     */
    public static int TYPE_SQUARE = 1, TYPE_TALENT = 2;
    /**
     * Next page to request, starting at 1; reset on refresh and incremented only after a non-empty
     * page, so a failed or empty load asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Set in startCall before the call-switch check, so it can hold a callee even when no call
     * starts; onEvent matches busy events against it.
     */
    private String targetChatId = null;

    //播放和暂停按钮
    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the clip being previewed, or -1 when none.
     */
    private int playingPosition = -1;
    /**
     * Bound to mediaPlayer in playVoice; stopPlayback and onDestroy release it and set it to null.
     */
    private AudioSensorBinder audioSensorBinder;
    /**
     * Fetched lazily in onPrepared; until then both focus helpers return without doing anything.
     */
    private AudioManager audioManager;
    /**
     * The listener serves devices before O and the request serves O and later; both are built in
     * initViews, and the listener ignores focus changes.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private AudioFocusRequest audioFocusRequest;

    //构造函数
    public CallSquareFragment() {
    }

    /**
     * The type given here outlives recreation only through onSaveInstanceState and onCreate.
     */
    public CallSquareFragment(int type) {
        this.fragmentType = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation goes through the no-arg constructor, so the type is read back here; without
        // the key the current value is kept.
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("fragmentType", fragmentType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentType", fragmentType);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (fragmentType == TYPE_TALENT) {
            adapter = new CallTalentAdapter();
        } else {
            adapter = new CallSquareAdapter();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 0, 0));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item ends the handler, so clicks with no data behind them open nothing.
                VoiceUserData item = (VoiceUserData) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Profile opens with source code 3 for the square and 4 for talent.
                if (fragmentType == TYPE_SQUARE) {
                    UserHomepageActivity.startFrom(getActivity(), String.valueOf(item.getUserId())
                            , 3);
                } else if (fragmentType == TYPE_TALENT) {
                    UserHomepageActivity.startFrom(getActivity(), String.valueOf(item.getUserId())
                            , 4);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VoiceUserData item = (VoiceUserData) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.layout_call:
                        // The call flow needs a host activity for its permission requests and
                        // dialogs.
                        if (getActivity() == null) {
                            return;
                        }
                        //判断账号是否已经在通话中
                        startCallIfIdle(item);
                        break;
                    case R.id.layout_play_voice:
                        // Tapping the row already playing stops it; tapping any other row moves
                        // the preview to it.
                        togglePlay(position);
                        break;
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears the load-more-ended state so paging can
                // resume after the first page arrives.
                pageIndex = 1;
                adapter.loadMoreEnd(false);
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses pageIndex as onLoadSuccess last left it, which is one past the last page
                // shown.
                loadData();
            }
        }, recyclerView);
        // The first page is requested here; onLazyLoad is empty.
        loadData();
        // Unregistered in onDestroy, so onEvent receives CallBusyEvent for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
        focusChangeListener = focusChange -> {
        };
        // On O and later focus goes through this request for transient gain, which accepts a
        // delayed grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
        }
    }

    private void startCallIfIdle(VoiceUserData item) {
        // The application's isEnabled flag is read as an ongoing call: a toast is shown and no
        // call starts.
        if (MyApplication.getInstance().isEnabled()) {
            showToast("正在通话中");
        } else {
            checkPermissionAndCall(item);
        }
    }

    //检查权限
    @SuppressLint("CheckResult")
    private void checkPermissionAndCall(VoiceUserData item) {
        // With recording already possible the call starts at once; otherwise the audio permissions
        // are requested and the call starts only when they are granted.
        if (AudioRecordChecker.canRecord(getActivity())) {
            startCall(item);
        } else {
            ClubUtils.requestPermissionsForFragment(
                    this,
                    "连麦功能需要手机的麦克风权限",
                    PermissionList.getAudioPermissions(),
                    new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startCall(item);
                        }

                        @Override
                        public void onDenied() {
                            // A denial offers a dialog whose confirm opens the app settings and
                            // closes the dialog; the call is not started again afterward.
                            DialogUtils.createConfirmDialog(
                                    getActivity(),
                                    "去申请录音权限",
                                    "录音权限被你禁止了，无法连麦，是否要去重新设置？",
                                    (dialog, which) -> {
                                        openSettingsAndDismiss(dialog, which);
                                    }).show();
                        }

                        private void openSettingsAndDismiss(DialogInterface dialog, int which) {
                            ClubUtils.openAppSettings(getActivity());
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    //会员充值
    private void showRechargeDialog() {
        //弹框充值
        RechargeDialogFragment dialog = new RechargeDialogFragment();
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * 开始播放语音
     */
    private void prepareAndPlay(final Uri uri) {
        if (audioSensorBinder != null) {
            audioSensorBinder.switchAudioRoute();
        }
        try {
            // playVoice hands over either a new player or one it has just reset, so a data source
            // can be set here.
            mediaPlayer.setDataSource(activity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If stopPlayback ran while the clip was preparing, playingPosition is -1 and
                    // playback does not start.
                    if (playingPosition == -1) {
                        return;
                    }
                    // The audio manager and focus are taken only once a clip is ready to play.
                    if (audioManager == null) {
                        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    }
                    requestAudioFocus();

                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Run on the UI thread because stopPlayback updates the adapter; it drops
                    // focus and clears the row's playing flag.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            abandonAudioFocus();
                            stopPlayback();
                        }
                    });
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // stop is called only on a playing player; the row flag, the sensor binder and the
        // position are cleared in every case, so a call with nothing playing just clears state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            abandonAudioFocus();

            mediaPlayer.stop();
        }
        // The row flag is cleared before playingPosition is reset, or the old row would keep
        // showing as playing.
        if (playingPosition != -1) {
            setItemPlaying(playingPosition, false);
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
        playingPosition = -1;
    }

    /**
     * 播放语音
     */
    private void playVoice(String url) {
        // The clip URL goes through the video cache proxy, so the Uri handed to the player is the
        // proxy URL.
        Uri uri = Uri.parse(
                VideoCacheHolder.getCache().getProxyUrl(url));

        // With no player one is created; a playing player is stopped, then reset and reloaded
        // after 500 ms; an idle player is reset and reloaded at once.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            prepareAndPlay(uri);
        } else if (mediaPlayer.isPlaying()) {
            abandonAudioFocus();

            mediaPlayer.stop();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.reset();
                    prepareAndPlay(uri);
                }
            }, 500);
        } else {
            mediaPlayer.reset();
            prepareAndPlay(uri);
        }

        // Each clip gets a new binder; togglePlay's stopPlayback has already released the previous
        // one.
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) activity, mediaPlayer);
    }

    /**
     * 播放和暂停
     */
    private void togglePlay(int position) {
        // Example: with row 2 playing, tapping row 2 stops it and leaves -1; tapping row 5 stops
        // row 2, marks row 5 and plays its voice introduction.
        if (position == playingPosition) {
            stopPlayback();
        } else {
            stopPlayback();
            // Set before playVoice so onPrepared sees a position other than -1 and starts
            // playback.
            this.playingPosition = position;
            setItemPlaying(playingPosition, true);
            playVoice(((VoiceUserData) adapter.getItem(position)).getVoiceIntroduce());
        }
    }

    /**
     * Changes only the item's playing flag and redraws just that row.
     */
    private void setItemPlaying(int position, boolean playing) {
        ((VoiceUserData) adapter
                .getItem(position))
                .setPlaying(playing);
        adapter.notifyItemChanged(position);
    }

    public void loadData() {
        // Talent and square pages come from two presenter methods that take the same page number.
        if (fragmentType == TYPE_TALENT) {//才艺女生的数据
            presenter.loadVoiceUsers(pageIndex);
        } else {//广场的数据
            presenter.loadVoiceUserList(pageIndex);
        }
    }

    @Override
    public void onLoadSuccess(List<VoiceUserData> data) {
        // An empty page ends load-more without advancing pageIndex; if it is page 1, the empty
        // view is shown, the preview stops and the list is cleared.
        if (data.isEmpty()) {
            adapter.loadMoreEnd();
            if (pageIndex == 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                stopPlayback();
                adapter.setNewData(new ArrayList<>());
            }
        } else {
            // Page 1 replaces the list and stops any preview, since playingPosition would point
            // into the old rows; later pages are appended. Example: after pages 1 and 2 arrive,
            // pageIndex is 3.
            if (pageIndex == 1) {
                noDataLayout.setVisibility(View.GONE);
                stopPlayback();
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            adapter.loadMoreComplete();
            pageIndex++;
        }

        // The refresh spinner is cleared after both empty and non-empty pages.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }


    @Override
    public void onLoadFailed(String message) {
        showToast(message);
        // Only a failure on page 1 shows the empty view; pageIndex is unchanged, so a retry asks
        // for the same page.
        if (pageIndex == 1) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        adapter.loadMoreFail();
    }

    @Override
    protected VoicePresenter createPresenter() {
        return new VoicePresenter();
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_square;
    }

    @Override
    public void onDestroy() {
        // Teardown unregisters from the event bus, releases the sensor binder, then drops focus
        // and stops and releases the player before the base class cleanup.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            abandonAudioFocus();

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(final CallBusyEvent event) {
        // Only a busy event for the user last called is handled; the dialog is built on the UI
        // thread because the event may be posted from another thread.
        if (!TextUtils.isEmpty(event.getUserId()) && event.getUserId().equals(targetChatId)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonWarningDialog dialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Chat opens with source code 3 for the square and 4 for talent.
                            if (fragmentType == TYPE_SQUARE) {
                                ChatActivity.startChatFrom(activity, targetChatId, 3);
                            } else if (fragmentType == TYPE_TALENT) {
                                ChatActivity.startChatFrom(activity, targetChatId, 4);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "女生正在连麦中，不如先成为好友吧");
                    dialog.setConfirmLabel("打招呼");
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any preview stops when the fragment leaves the foreground.
        stopPlayback();
    }

    /**
     * 发起语音单人通话
     */
    public void startCall(VoiceUserData item) {
        // Checks run in order: server connection; for sex 1 with vip 0, a membership prompt; for
        // sex 1, balance against the callee's voice price; then the viewer's call switch. The
        // first check that fails shows its notice and returns.
        if (!AdapterClient.getInstance().isConnected()) {
            Toast.makeText(activity, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
            return;
        }
        final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        //判断联麦是否要充值
        if (userInfo.getSex() == 1 &&
                userInfo.getVip() == 0) {
            new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog()).show();
            return;
        }
        //判断男生钻石余额是否足够开始语音通话
        if (userInfo.getSex() == 1) {
            String assetDiamondString = userInfo.getAssetDiamond();
            // Example: a balance of "30" against a price of "50" opens the balance dialog, whose
            // confirm opens recharge; a balance equal to the price passes.
            double assetDiamond = Double.parseDouble(assetDiamondString);
            String voicePrice = item.getVoicePrice();
            if (assetDiamond < Double.parseDouble(voicePrice)) {
                HoldPartyBalanceNotEnoughDialogFragment rechargeDialogFragment =
                        HoldPartyBalanceNotEnoughDialogFragment.newInstance(
                                voicePrice,
                                "为防止因余额不足至突然断线，钱包中预留至少" + ClubUtils.toIntString(voicePrice) + "钻后发连麦"
                        );
                rechargeDialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                rechargeDialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
                    }
                });
                return;
            }
        }
        //语音一对一参数，voiceUserData
        targetChatId = String.format("%s%s", "co.user.", Integer.valueOf(item.getUserId()));
        if (userInfo.getIsAvi() == 0) {
            showToast("请在设置页开启私聊连麦开关");
            return;
        }
        // Source code 3 for the square, 4 for anything else, including an unset type.
        int callType = fragmentType == TYPE_SQUARE ?
                3 : 4;
        // Starts a single voice call that is shown in VoiceCallActivity.
        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL,
                String.format("%s%s", "co.user.", Integer.valueOf(item.getUserId()))
                , null
                , VoiceCallActivity.class
                , 2, callType);
    }

    private void abandonAudioFocus() {
        // Does nothing until onPrepared has fetched the audio manager; it releases through the
        // same request or listener that requestAudioFocus used on this API level.
        if (audioManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    private void requestAudioFocus() {
        // Asks for transient gain: through the request on O and later, through the listener on the
        // music stream before that.
        if (audioManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void scrollToTop() {
        // Jumps to the first row without animation.
        recyclerView.scrollToPosition(0);
    }
}
