/*
 * Shows a paged, pull-to-refresh list of song posts and lets the user open a post, play its voice
 * recording, order a song from the poster, send a gift or open the poster's homepage. initViews
 * wires the adapter listeners and makes the first request, and the presenter answers through
 * showSongDynamics or showError. Both use lastSongOrderId as the paging cursor, where 0 means the
 * first page. Playback runs through togglePlay, startPlayback, preparePlayer and stopPlayback,
 * which share mediaPlayer, playingPosition, the audio focus objects and the sensor binder. onPause
 * and every first-page response stop playback, and onDestroy releases the player.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.chat.helper.ChatHelper;
import app.contract.SongDynamicPresenter;
import app.contract.SongDynamicView;
import app.dialog2.RechargeNoticeDialog;
import app.util.ClubUtils;
import app.util.VideoCacheHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.SongDynamicBean;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.community.adapter.KTVDynamicAdapter;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.microphone.PubSongDialogFragment;
import com.norviza.clubprogram.view.my.activity.SongOrderDetailActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import org.greenrobot.eventbus.EventBus;

import event.GiftSentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Song dynamics tab.
 */
public class KTVDynamicFragment extends BaseMvpFragment<SongDynamicPresenter> implements SongDynamicView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.layoutNoData)
    LinearLayout noDataLayout;
    /**
     * Paging cursor: the song order id of the last item received, sent with every request. 0 asks
     * for the first page and makes the next response replace the list instead of appending to it.
     */
    private long lastSongOrderId = 0L;
    private KTVDynamicAdapter adapter;

    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the row whose recording is loading or playing, or -1 when none.
     * onPrepared checks it, so a recording stopped while it was still preparing does not start.
     */
    private int playingPosition = -1;

    /**
     * Created for each recording in startPlayback and bound to the current player. Released and
     * nulled in stopPlayback and onDestroy.
     */
    private AudioSensorBinder audioSensorBinder;

    @Override
    protected void onLazyLoad() { }

    @Override
    public void showError(String message) {
        showToast(message);
        if (lastSongOrderId == 0)
            noDataLayout.setVisibility(View.VISIBLE);

        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        adapter.loadMoreFail();

    }

    @Override
    public void showSongDynamics(List<SongDynamicBean> list) {
        if (lastSongOrderId == 0)
            stopPlayback();
        // An empty page ends paging. If it was the first page, the list is cleared and the empty
        // view shown; otherwise the rows already loaded stay.
        if (list.isEmpty()) {
            adapter.loadMoreEnd();
            if (lastSongOrderId == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                adapter.setNewData(new ArrayList<>());
            }
        } else {
            if (lastSongOrderId == 0) {
                noDataLayout.setVisibility(View.GONE);
                adapter.setNewData(list);
            } else
                adapter.addData(list);

            adapter.loadMoreComplete();
            // The cursor moves to the last item's id. For example, a page ending with order 812
            // makes the next load-more call send 812.
            lastSongOrderId = list.get(list.size()-1).getSongOrderId();
        }

        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
    }

    /**
     * Sends whatever cursor is current, so callers that want the first page set lastSongOrderId to
     * 0 before calling it.
     */
    public void requestData() {
        presenter.loadSongDynamics(lastSongOrderId);
    }

    @Override
    protected SongDynamicPresenter createPresenter() {
        return new SongDynamicPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktv_dynamic;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Teardown runs in this order: event bus registration, the sensor binder, then audio focus and
     * the player, all before the base class is destroyed. This is the only place the player is
     * released; nulling it keeps later calls from touching a released player.
     */
    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }

        if (mediaPlayer != null) {
            releaseAudioFocus();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Tapping a row opens the song order detail for its id. A null item for the position is
        // ignored.
        adapter = new KTVDynamicAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SongDynamicBean bean = (SongDynamicBean) adapter.getItem(position);
                if (bean == null)
                    return;

                SongOrderDetailActivity.start(getActivity(), bean.getSongOrderId());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SongDynamicBean bean = (SongDynamicBean) adapter.getItem(position);
                if (bean == null)
                    return;

                switch (view.getId()) {
                    // The voice area toggles playback of this row's recording.
                    case R.id.layout_voice:
                        togglePlay(position);
                        break;

                    case R.id.tv_pub:
                        // Ordering a song from one's own post is refused with a toast. The check
                        // compares the string user ids.
                        if (bean.getUserId().equals(MyApplication.getInstance().getUserInfo().getUserId())) {
                            showToast("不能自己点唱");
                            return;
                        }

                        // The poster's string id is parsed to a long for the dialog, which also
                        // receives their song list and price. The dialog is made non-cancelable.
                        PubSongDialogFragment dialogFragment = PubSongDialogFragment
                                .newInstance(Long.parseLong(bean.getUserId()), bean.getSongList(), bean.getSongOrderPrice());
                        dialogFragment.show(getChildFragmentManager(), "PubSongDialogFragment");
                        dialogFragment.setCancelable(false);
                        dialogFragment.setListener(new PubSongDialogFragment.PubSongListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                        break;

                    case R.id.tv_gift:
                        // Gift checks run in this order: not to oneself, then certification, then
                        // the sex and VIP rule. Each failing check shows a toast or a dialog and
                        // stops.
                        if (MyApplication.getInstance().getUserInfo().getUserId().equals(bean.getUserId())) {
                            showToast("不能对自己送礼");
                            return;
                        }

                        if (MyApplication.getInstance().needsCertification()) {
                            showToast("人脸认证和实名认证审核通过后，解锁全部功能");
                            return;
                        }

                        // The tapped row is stored in a field so the send callback can update that
                        // row later.
                        pendingGiftPosition = position;
                        String receiveUserId = bean.getUserId();
                        String giftRecordId = String.valueOf(bean.getSongOrderId());
                        // A current user with sex 1 needs VIP to send a gift; without it, a
                        // recharge notice opens and its action shows the recharge dialog. Any
                        // other user may not send to a receiver who has sex 1 and no VIP.
                        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                            if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                                new RechargeNoticeDialog(getActivity(), () -> showRechargeDialog()).show();
                                return;
                            }
                        } else {
                            if (bean.getSex() == 1 && bean.getVip() == 0) {
                                showToast("非VIP男用户无法接收礼物");
                                return;
                            }
                        }

                        // The dialog receives the receiver id, the song order id as the record id,
                        // and fixed numeric and flag arguments.
                        GiftDialogFragment giftDialogFragment = GiftDialogFragment
                                .newInstanceWithSource(receiveUserId, giftRecordId, 5, false, 10);
                        giftDialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                            @Override
                            public void onClose() {
                                // Closing the gift dialog always leads to the recharge dialog.
                                showRechargeDialog();
                            }

                            @Override
                            public void onGiftSend(GiftTemplateData giftTemplateData, int minute, GiftSendData giftSendData) {
                                // After a send, event bus subscribers are notified and the row is
                                // marked as gifted if it was not already.
                                showToast("送礼成功");
                                EventBus.getDefault().post(new GiftSentEvent());

                                if (bean.getIsSendGift() == 0)
                                    bean.setIsSendGift(1L);

                                // The gift's diamond value is combined with minute through
                                // ClubUtils.multiplyDecimal, then added to the stored received
                                // value through addDecimal. All three values are passed as
                                // strings, and the result replaces the row's received value.
                                String sendValue = String.valueOf(giftTemplateData.getDiamond());
                                String amountValue = ClubUtils.multiplyDecimal(sendValue, String.valueOf(minute));
                                String newReceivedValue = ClubUtils.addDecimal(bean.getReceiveDiamond(), amountValue);
                                bean.setReceiveDiamond(newReceivedValue);
                                // The row index is read from the field when the callback fires, so
                                // it is the position of the latest gift tap.
                                adapter.setData(pendingGiftPosition, bean);

                                // When the receiver's sex differs from the current user's, the
                                // receiver is added to ChatHelper's member cache if missing there
                                // or stored without a nickname. The entry is built from the post's
                                // own fields.
                                boolean haFemaleMember = bean.getSex() == MyApplication.getInstance().getUserInfo().getSex();
                                if (!haFemaleMember) {
                                    MemberData memberData = ChatHelper.getInstance().getMembers().get(bean.getUserId());
                                    if (memberData == null || TextUtils.isEmpty(memberData.getNickname())) {
                                        MemberData newMemberData = new MemberData(bean.getUserId(), bean.getNickname(),
                                                bean.getAvatar(), bean.getSex(), bean.getCharmLevel(), bean.getVip());
                                        ChatHelper.getInstance().updateMember(newMemberData);
                                    }
                                }
                            }
                        });
                        giftDialogFragment.show(getChildFragmentManager(), "GiftDialogFragment");

                        break;

                    case R.id.view_avatar:
                        UserHomepageActivity.startFrom(getActivity(), String.valueOf(bean.getUserId()), 10);
                        break;
                }
            }

            // Recharge dialog shared by the VIP notice and the gift dialog's close callback.
            private void showRechargeDialog() {
                RechargeDialogFragment dialogFragment = RechargeDialogFragment.newInstance("0");
                dialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the cursor and the footer before requesting, so
                // showSongDynamics replaces the list with the first page.
                lastSongOrderId = 0L;
                adapter.loadMoreEnd(false);
                requestData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more sends the current cursor, so its page is appended.
                requestData();
            }
        }, recyclerView);

        // The same listener object is passed when focus is requested and when it is abandoned; the
        // listener-based API needs it to match them.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        // On API 26 and later, focus uses a request object for transient gain that pauses instead
        // of ducking and accepts a delayed grant. Older versions use the listener-based calls in
        // requestAudioFocus and releaseAudioFocus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Initial load with cursor 0, so the first response fills the list.
        lastSongOrderId = 0L;
        adapter.loadMoreEnd(false);
        requestData();
    }

    private void releaseAudioFocus() {
        // audioManager is created only in onPrepared, so nothing happens before the first
        // recording has prepared.
        if (audioManager == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    private void togglePlay(int position) {
        // Tapping the playing row stops it. Tapping another row stops the current one, marks the
        // new row and starts its recording, so only one row shows as playing at a time.
        if (position == playingPosition) {
            stopPlayback();
        } else {
            stopPlayback();
            playingPosition = position;
            setItemPlaying(position, true);
            startPlayback(adapter.getItem(position).getSongRecording());
        }
    }

    private void requestAudioFocus() {
        if (audioManager == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void preparePlayer(Uri uri) {
        // The player must be idle here, either new or just reset. Preparation is asynchronous, and
        // start is deferred to onPrepared.
        if (audioSensorBinder != null)
            audioSensorBinder.switchAudioRoute();

        try {
            mediaPlayer.setDataSource(activity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A stop during preparation set playingPosition to -1, so the prepared
                    // recording is not started.
                    if (playingPosition == -1) {
                        return;
                    }
                    // audioManager is obtained the first time a recording finishes preparing.
                    if (audioManager == null)
                        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

                    requestAudioFocus();
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion, focus release and row reset are posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            releaseAudioFocus();
                            stopPlayback();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Failures setting the source or preparing are logged and swallowed.
            e.printStackTrace();
        }
    }
    private void stopPlayback() {
        // Only a player that is playing is stopped here; one still preparing is caught by the -1
        // check in onPrepared.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            releaseAudioFocus();
            mediaPlayer.stop();
        }

        // With nothing playing, the row highlight is left alone, the sensor binder is dropped and
        // playingPosition stays -1.
        if (playingPosition != -1) {
            setItemPlaying(playingPosition, false);
        }

        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }

        playingPosition = -1;
    }
    private void startPlayback(String voiceUrl) {
        // The recording URL is routed through the cache proxy.
        Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(voiceUrl));
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            preparePlayer(uri);
        } else {
            // A playing player is stopped, then reset and prepared 500 ms later on a Handler for
            // the current thread. An idle player is reset and prepared at once.
            if (mediaPlayer.isPlaying()) {
                releaseAudioFocus();
                mediaPlayer.stop();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.reset();
                        preparePlayer(uri);
                    }
                }, 500);
            } else {
                mediaPlayer.reset();
                preparePlayer(uri);
            }
        }
        // A new sensor binder is attached to the player for each recording.
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) activity, mediaPlayer);
    }

    private void setItemPlaying(int position, boolean playing) {
        // Flags the item and refreshes only that row.
        SongDynamicBean item = adapter.getItem(position);
        item.setPlaying(playing);
        adapter.notifyItemChanged(position);
    }

    /**
     * Row of the latest gift tap, written before the gift dialog opens and read in its send
     * callback.
     */
    private int pendingGiftPosition = 0;
}
