/*
 * Lists song orders for one queue type, plays each order's recording, and opens a gift dialog for
 * the order's singer. Pages arrive in showSongOrders, where page 1 replaces the rows and later
 * pages are appended. Load-more and pull-to-refresh both request data through the presenter with
 * queueType. A single MediaPlayer and playingPosition track the playing row; togglePlayAt stops
 * the current playback before it starts another. Queue type 2 marks orders read at setup, while
 * queue type 1 gets the one-second redraw.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.VideoCacheHolder;

import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.SongOrderOutBean;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.adapter.MySongOrderOutAdapter;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import loadmore.LoadMoreFooterView;

import app.presenter2.SongOrderOutPresenter;
import app.presenter2.SongOrderOutView;

public class MySongOrderOutFragment extends BaseMvpFragment<SongOrderOutPresenter> implements SongOrderOutView {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private MySongOrderOutAdapter songOrderAdapter;

    private MediaPlayer mediaPlayer;
    /**
     * -1 means no row is playing. The prepared callback checks this value before it starts audio.
     */
    private int playingPosition = -1;
    private SongOrderOutRefreshHandler refreshHandler;

    private AudioManager audioManager;
    private AudioSensorBinder sensorBinder;
    private AudioFocusRequest audioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Restored in onCreate from the saved bundle, since recreation uses the no-argument
     * constructor.
     */
    private int queueType;

    public MySongOrderOutFragment() {
    }

    public MySongOrderOutFragment(int queueType) {
        this.queueType = queueType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState, and the current value is the
            // fallback.
            queueType = savedInstanceState.getInt("queueType", queueType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("queueType", queueType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_song_order_out;
    }

    @Override
    protected SongOrderOutPresenter createPresenter() {
        return new SongOrderOutPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();

        songOrderAdapter = new MySongOrderOutAdapter(R.layout.item_my_song_order_out, queueType);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(songOrderAdapter);
        songOrderAdapter.setEmptyView(R.layout.layout_data, recycleView);
        songOrderAdapter.setLoadMoreView(new LoadMoreFooterView());
        // The next page number is kept in the presenter, so only queueType is passed here.
        songOrderAdapter.setOnLoadMoreListener(() -> {
            presenter.loadSongOrders(queueType);
        }, recycleView);

        // Stops pending redraws and sets the page index to 1, so the reply replaces the rows.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            showProgress("");
            refreshHandler.stopRefreshing();
            presenter.setPageIndex(1);
            presenter.loadSongOrders(queueType);
        });

        songOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SongOrderOutBean orderData = (SongOrderOutBean) adapter.getItem(position);
            if (orderData == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.img_avatar:
                    UserHomepageActivity.startFrom(getActivity(), String.valueOf(orderData.getSingerUserId()), 10);
                    break;
                case R.id.layout_voice:
                    togglePlayAt(position);
                    break;
                case R.id.tv_gift:
                    // The dialog receives the row's singer user id for both of its first two
                    // arguments.
                    GiftDialogFragment giftFragment = GiftDialogFragment.newInstanceWithSource(
                            String.valueOf(orderData.getSingerUserId()),
                            String.valueOf(orderData.getSingerUserId()),
                            1, true,
                            10);
                    giftFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                        @Override
                        public void onClose() {
                            RechargeDialogFragment fragment2 = new RechargeDialogFragment();
                            fragment2.show(getChildFragmentManager(), "RechargeDialogFragment");
                        }

                        @Override
                        public void onGiftSend(GiftTemplateData gift, int number, GiftSendData recharge) {
                        }
                    });
                    giftFragment.show(getChildFragmentManager(), "GiftDialogFragment");
                    break;
                default:
                    break;
            }
        });
        // The same no-op listener instance is used to request and to abandon focus below API 26.
        focusChangeListener = focusChange -> {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
        }
        refreshHandler = new SongOrderOutRefreshHandler();
        // Mark-read runs here only for queue type 2, while the redraw timer checks queue type 1.
        if(queueType == 2){
            presenter.markSongOrdersRead();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (sensorBinder != null) {
            sensorBinder.release();
            sensorBinder = null;
        }
        if (mediaPlayer != null) {
            releaseAudioFocus();
            mediaPlayer.stop();
            // After release the field is nulled so that playRecording creates a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops the redraw cycle before the fragment and its adapter go away.
        refreshHandler.stopRefreshing();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops playback and clears the row's playing flag.
        stopPlayback();
    }

    @Override
    protected void onLazyLoad() {
        showProgress("");
        presenter.loadSongOrders(queueType);
    }

    @Override
    public void showSongOrders(List<SongOrderOutBean> list) {
        dismissProgress();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (list.isEmpty()) {
            songOrderAdapter.loadMoreEnd();
            if (presenter.getPageIndex() == 1 && queueType == 1) {
                // The redraw stops only when the first page comes back empty for queue type 1.
                refreshHandler.stopRefreshing();
            }
            if (presenter.getPageIndex() == 1) {
                // An empty first page clears the old rows, so the empty view shows.
                stopPlayback();
                songOrderAdapter.setNewData(list);
            }
        } else {
            if (presenter.getPageIndex() == 1) {
                if (queueType == 1) {
                    refreshHandler.startRefreshing();
                }
                // Stops playback while playingPosition still points into the old rows.
                stopPlayback();
                songOrderAdapter.setNewData(list);
            } else {
                songOrderAdapter.addData(list);
            }
            // Lets the footer request the next page when the list is scrolled to its end.
            songOrderAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showError(String message) {
        dismissProgress();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showToast(message);
        // The footer shows its failed state, and the error message is shown as a toast.
        songOrderAdapter.loadMoreFail();
    }

    // Redraws the list once a second while started
    private class SongOrderOutRefreshHandler extends Handler {
        /**
         * The only message code the handler reacts to.
         */
        private final int messageWhat = 0;

        public void startRefreshing() {
            // Starts a self-repeating cycle, because each handled message posts the next one.
            sendEmptyMessageDelayed(messageWhat, 1000);
        }

        public void stopRefreshing() {
            removeMessages(messageWhat);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                // Rebinds all rows, then schedules the next tick one second later.
                songOrderAdapter.notifyDataSetChanged();
                sendEmptyMessageDelayed(messageWhat, 1000);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    private void releaseAudioFocus() {
        // Does nothing until the first prepared playback has fetched the audio service.
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    private void togglePlayAt(int position) {
        // Tapping the playing row stops it. Tapping another row stops the old one, flags the new
        // row and plays its recording.
        if (position == playingPosition) {
            stopPlayback();
        } else {
            stopPlayback();
            playingPosition = position;
            setItemPlaying(playingPosition, true);
            playRecording(songOrderAdapter.getItem(playingPosition).getSongRecording());
        }
    }

    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Transient focus gain is used on both API paths.
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void startPlayback(Uri uri) {
        // On the immediate paths of playRecording the binder is null at this point, because it is
        // assigned after this call. Only the delayed path finds it set.
        if (sensorBinder != null) {
            sensorBinder.switchAudioRoute();
        }
        try {
            mediaPlayer.setDataSource(activity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                // Playback that was stopped during preparation is not started.
                if (playingPosition == -1) {
                    return;
                }
                if (audioManager == null) {
                    audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                }
                requestAudioFocus();
                mediaPlayer.start();
            });
            // Completion work runs on the UI thread, because it updates the adapter through
            // stopPlayback.
            mediaPlayer.setOnCompletionListener(mp -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseAudioFocus();
                    stopPlayback();
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            releaseAudioFocus();
            mediaPlayer.stop();
        }
        // The row flag must be cleared before playingPosition is reset below.
        if (playingPosition != -1) {
            setItemPlaying(playingPosition, false);
        }
        if (sensorBinder != null) {
            sensorBinder.release();
            sensorBinder = null;
        }
        playingPosition = -1;
    }

    private void playRecording(String path) {
        // The path is turned into the cache's proxy URL before it is parsed into a Uri.
        Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(path));
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            startPlayback(uri);
        } else if (mediaPlayer.isPlaying()) {
            releaseAudioFocus();
            mediaPlayer.stop();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.reset();
                    startPlayback(uri);
                }
            }, 500);
        } else {
            // reset moves the player back to idle so that a new data source can be set.
            mediaPlayer.reset();
            startPlayback(uri);
        }
        // Each play binds a fresh sensor binder to the shared player, and stopPlayback releases
        // it.
        sensorBinder = new AudioSensorBinder((AppCompatActivity) activity, mediaPlayer);
    }

    private void setItemPlaying(int position, boolean playing) {
        // position must be within the adapter's current data. Only that one row is redrawn.
        SongOrderOutBean bean = songOrderAdapter.getItem(position);
        bean.setPlaying(playing);
        songOrderAdapter.notifyItemChanged(position);
    }

}
