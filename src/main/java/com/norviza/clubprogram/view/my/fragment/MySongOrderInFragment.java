/*
 * Shows a paged list of song orders for one queue type, plays each order's voice recording, and
 * redraws rows while the list is shown. The presenter delivers each page to showSongOrders, where
 * page 1 replaces the rows and later pages are appended. Both load-more and pull-to-refresh call
 * loadSongOrders with queueType. One MediaPlayer is shared by all rows, and playingPosition
 * records which row is playing. togglePlayAt always stops the current playback before it starts
 * another, and stopPlayback clears the row flag, the sensor binder and the position. Audio focus
 * is requested only in the prepared callback and is released on stop, completion and destroy.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.norviza.clubprogram.entiy.SongOrderInBean;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.adapter.MySongOrderInAdapter;
import com.norviza.clubprogram.view.my.activity.SongOrderRecorderActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import loadmore.LoadMoreFooterView;

import app.presenter2.SongOrderPresenter;
import app.presenter2.SongOrderView;

public class MySongOrderInFragment extends BaseMvpFragment<SongOrderPresenter> implements SongOrderView {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private MySongOrderInAdapter songOrderAdapter;

    private MediaPlayer mediaPlayer;
    /**
     * -1 means no row is playing. togglePlayAt, stopPlayback and the prepared callback all read
     * this value to decide what to do.
     */
    private int playingPosition = -1;
    private SongOrderInRefreshHandler refreshHandler;

    private AudioManager audioManager;
    private AudioSensorBinder sensorBinder;
    private AudioFocusRequest audioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Selects the list the presenter loads. When it is 1, it also turns on mark-read and the
     * once-a-second redraw. It comes from the constructor and is restored in onCreate after the
     * fragment is recreated.
     */
    private int queueType;

    public MySongOrderInFragment() {
    }

    /**
     * A fragment recreated by the framework goes through the no-argument constructor, so this
     * value survives only through the saved-state bundle.
     */
    public MySongOrderInFragment(int status) {
        this.queueType = status;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in onSaveInstanceState. The field's current value is
        // the fallback when the key is absent.
        if (savedInstanceState != null) {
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
    protected SongOrderPresenter createPresenter() {
        return new SongOrderPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();

        songOrderAdapter = new MySongOrderInAdapter(R.layout.item_my_song_order_in, queueType);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(songOrderAdapter);
        songOrderAdapter.setEmptyView(R.layout.layout_data, recycleView);
        songOrderAdapter.setLoadMoreView(new LoadMoreFooterView());
        // The presenter keeps the page counter, so this call passes only queueType to fetch the
        // next page.
        songOrderAdapter.setOnLoadMoreListener(() -> {
            presenter.loadSongOrders(queueType);
        }, recycleView);

        // Clears pending redraws and resets to page 1, so showSongOrders replaces the rows instead
        // of appending them.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            showProgress("");
            refreshHandler.stopRefreshing();
            presenter.setPage(1);
            presenter.loadSongOrders(queueType);
        });

        songOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SongOrderInBean item = (SongOrderInBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.img_avatar:
                    // Opens the profile of the order's user, passing the user id as a string.
                    UserHomepageActivity.startFrom(getActivity(), String.valueOf(item.getUserId()), 10);
                    break;
                case R.id.layout_voice:
                    togglePlayAt(position);
                    break;
                case R.id.tv_cancel:
                    presenter.loadBalance(item.getSongOrderId());
                    break;
                case R.id.tv_confirm:
                    // Request code 110 must match the check in onActivityResult, which reloads
                    // page 1 when the result is RESULT_OK.
                    SongOrderRecorderActivity.startForResult(this, item, 110);
                    break;
                default:
                    break;
            }
        });
        // The listener does nothing. The same instance must still be passed to abandonAudioFocus
        // below API 26 so the system matches it to the earlier request.
        focusChangeListener = focusChange -> {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, this one request object is reused for both the request and the
            // abandon call. On older releases it stays null and the listener path is used.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
        }
        // Created after the listeners that use it, which is fine because they run only after
        // initViews has returned.
        refreshHandler = new SongOrderInRefreshHandler();

        // Only queue type 1 marks its orders as read when the views are set up.
        if(queueType == 1){
            presenter.markSongOrdersRead();
        }
    }

    @Override
    public void onDestroy() {
        // Guarded so that unregister runs only when this fragment is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (sensorBinder != null) {
            sensorBinder.release();
            sensorBinder = null;
        }
        // Focus is abandoned before the player is released. Nulling the field makes playRecording
        // build a fresh player.
        if (mediaPlayer != null) {
            releaseAudioFocus();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Removes queued redraw messages so the handler does not touch the adapter after destroy.
        refreshHandler.stopRefreshing();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the audio and clears the playing flag on its row.
        stopPlayback();
    }

    @Override
    protected void onLazyLoad() {
        showProgress("");
        presenter.loadSongOrders(queueType);
    }

    @Override
    public void showSongOrders(List<SongOrderInBean> list) {
        dismissProgress();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (list.isEmpty()) {
            songOrderAdapter.loadMoreEnd();
            if (presenter.getPage() == 1) {
                // Stopping must come first, because playingPosition indexes the old list and
                // setItemPlaying reads that row before it is replaced.
                stopPlayback();
                songOrderAdapter.setNewData(new ArrayList<>());
            }
            if (presenter.getPage() == 1 && queueType == 1) {
                refreshHandler.stopRefreshing();
            }
        } else {
            if (presenter.getPage() == 1) {
                if (queueType == 1) {
                    // Starts the one-second redraw cycle. The refresh listener removes pending
                    // messages before it reloads.
                    refreshHandler.startRefreshing();
                }
                stopPlayback();
                songOrderAdapter.setNewData(list);
            } else {
                songOrderAdapter.addData(list);
            }
            // Re-arms the footer so scrolling to the end requests the next page.
            songOrderAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showTransferSuccess() {
        // After a transfer the first page is reloaded so the rows show the new state.
        showProgress("");
        presenter.setPage(1);
        presenter.loadSongOrders(queueType);
    }

    @Override
    public void showTransferError(String message) {
        // The error message is not shown; the list is simply reloaded from page 1.
        showProgress("");
        presenter.setPage(1);
        presenter.loadSongOrders(queueType);
    }

    @Override
    public void showLoadError(String message) {
        dismissProgress();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showToast(message);
        // Puts the load-more footer into its failed state.
        songOrderAdapter.loadMoreFail();
    }


    // Redraws the list once a second while started
    private class SongOrderInRefreshHandler extends Handler {
        /**
         * The single message code that drives the redraw cycle.
         */
        private final int messageWhat = 0;

        public void startRefreshing() {
            // Posts one message. handleMessage posts the next, so the cycle runs until
            // stopRefreshing is called.
            sendEmptyMessageDelayed(messageWhat, 1000);
        }

        public void stopRefreshing() {
            // Drops every pending message with this code, which ends the cycle.
            removeMessages(messageWhat);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                // Rebinds every row and then schedules the next tick one second later.
                songOrderAdapter.notifyDataSetChanged();
                sendEmptyMessageDelayed(messageWhat, 1000);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    private void releaseAudioFocus() {
        // audioManager is first set in the prepared callback, so before any playback has prepared
        // this does nothing.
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
        // Example: row 2 is playing and row 5 is tapped. stopPlayback clears row 2, then row 5 is
        // flagged and its recording starts. Tapping row 2 again would only stop it.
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
        // Requests transient gain on both API paths, matching the request built in initViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void startPlayback(Uri uri) {
        // When called straight from playRecording, the binder is still null here: stopPlayback
        // cleared it, and playRecording assigns the new one after this call. Only the 500 ms
        // delayed path finds a binder here.
        if (sensorBinder != null) {
            sensorBinder.switchAudioRoute();
        }
        try {
            mediaPlayer.setDataSource(activity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                // If playback was stopped while the player was preparing, it is not started.
                if (playingPosition == -1) {
                    return;
                }
                if (audioManager == null) {
                    // The audio service is fetched lazily, on the first prepared playback.
                    audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                }
                requestAudioFocus();
                mediaPlayer.start();
            });
            // The completion work runs on the UI thread. It releases focus, then stopPlayback
            // clears the row flag and the position.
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
        // isPlaying is false before prepare finishes and after completion, and then stop is
        // skipped; the prepared callback then sees playingPosition -1 and does not start.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            releaseAudioFocus();
            mediaPlayer.stop();
        }
        // The row flag is cleared before the position is reset, because setItemPlaying needs the
        // index.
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
        // The recording is played through the proxy URL from VideoCacheHolder's cache, not from
        // the raw path.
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
            // reset returns the player to its idle state so that setDataSource is accepted again.
            mediaPlayer.reset();
            startPlayback(uri);
        }
        // A new binder is made for each play and bound to the current player. stopPlayback and
        // onDestroy release it.
        sensorBinder = new AudioSensorBinder((AppCompatActivity) activity, mediaPlayer);
    }

    private void setItemPlaying(int position, boolean playing) {
        // position must index the adapter's current data. The flag change is then redrawn for that
        // one row.
        SongOrderInBean bean = songOrderAdapter.getItem(position);
        bean.setPlaying(playing);
        songOrderAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from request code 110 that return RESULT_OK reload the first page.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            showProgress("");
            presenter.setPage(1);
            presenter.loadSongOrders(queueType);
        }
    }
}
