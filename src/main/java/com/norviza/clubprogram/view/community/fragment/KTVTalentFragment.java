/*
 * Shows a paged list of singers with pull-to-refresh and load-more, and plays one singer's song
 * recording at a time through one shared MediaPlayer. loadPage asks the presenter for the current
 * page, and showSingers or showError receive the result. Page 1 replaces the adapter data, later
 * pages append, and page advances only when a page has rows. A tap on an item's voice area runs
 * togglePlayback, which goes through stopPlayback, playRecording and playUri; together these keep
 * playingPosition, the item's playing flag, the AudioSensorBinder and audio focus in step. onPause
 * stops playback, and onDestroy also releases the player.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.VideoCacheHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.SingerInfoBean;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.community.adapter.KTVTalentAdapter;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.microphone.PubSongDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.contract.SingerPresenter;
import app.contract.SingerView;

public class KTVTalentFragment extends BaseMvpFragment<SingerPresenter> implements SingerView {
    /**
     * Created in initViews; both playback and paging use its item positions, so it must exist
     * before togglePlayback or showSingers run.
     */
    private KTVTalentAdapter adapter;
    /**
     * Created on the first playRecording and reused for every later recording through reset;
     * released and nulled only in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Made for each recording in playRecording, then released and nulled in stopPlayback and
     * onDestroy.
     */
    private AudioSensorBinder audioSensorBinder;
    /**
     * Built in initViews only on API 26 and above, matching the branches in requestAudioFocus and
     * abandonAudioFocus that use it.
     */
    private AudioFocusRequest audioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    @BindView(R.id.layoutNoData)
    LinearLayout noDataLayout;
    /**
     * Stays null until the first recording is prepared, so audio focus calls before that do
     * nothing.
     */
    private AudioManager audioManager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Next page to ask the presenter for; set back to 1 on refresh and raised by showSingers after
     * each non-empty page.
     */
    private int page = 1;
    /**
     * Adapter position of the item whose recording is playing, or -1 when none is.
     */
    private int playingPosition = -1;

    /**
     * Gives up focus the same way requestAudioFocus took it: by the AudioFocusRequest on API 26
     * and above, by the listener below that.
     */
    private void abandonAudioFocus() {
        AudioManager manager = this.audioManager;
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            manager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Stops the current recording, or starts the one at the given position if it is another item.
     */
    private void togglePlayback(int position) {
        // Example: with item 3 playing, a tap on 3 only stops it; a tap on 5 stops 3, marks 5 as
        // playing and starts 5's recording.
        if (position == this.playingPosition) {
            stopPlayback();
        } else {
            // Stopping first clears the old item's flag and resets playingPosition before the new
            // position is stored.
            stopPlayback();
            this.playingPosition = position;
            setItemPlaying(position, true);
            playRecording(adapter.getItem(position).getSongRecording());
        }
    }

    private void requestAudioFocus() {
        AudioManager manager = this.audioManager;
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.requestAudioFocus(audioFocusRequest);
        } else {
            // 3 and 2 are AudioManager.STREAM_MUSIC and AUDIOFOCUS_GAIN_TRANSIENT, the same gain
            // the API 26 request asks for.
            manager.requestAudioFocus(focusListener, 3, 2);
        }
    }

    /**
     * Expects the player in the idle state, since setDataSource fails otherwise; playRecording
     * creates or resets it first. Preparation is asynchronous: onPrepared takes audio focus and
     * starts playback, and onCompletion hands back to stopPlayback on the UI thread.
     */
    private void playUri(Uri uri) {
        AudioSensorBinder binder = this.audioSensorBinder;
        // Only a binder that already exists is switched here; playRecording makes the new binder
        // after this call, except in its delayed branch.
        if (binder != null) {
            binder.switchAudioRoute();
        }
        try {
            mediaPlayer.setDataSource(activity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Fetched lazily with the "audio" service name (Context.AUDIO_SERVICE) the
                    // first time a recording is ready.
                    if (KTVTalentFragment.this.audioManager == null) {
                        KTVTalentFragment fragment = KTVTalentFragment.this;
                        fragment.audioManager = (AudioManager) fragment.activity.getSystemService("audio");
                    }
                    KTVTalentFragment.this.requestAudioFocus();
                    KTVTalentFragment.this.mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Moved to the UI thread because stopPlayback updates the adapter.
                    KTVTalentFragment.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KTVTalentFragment.this.abandonAudioFocus();
                            KTVTalentFragment.this.stopPlayback();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // A failure here is only printed; playingPosition and the item's flag keep the values
            // togglePlayback set.
            ex.printStackTrace();
        }
    }

    /**
     * Can be called when nothing is playing; each step checks its own state. A player that is not
     * playing, including one still preparing, is reset here so it cannot start later.
     */
    private void stopPlayback() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && player.isPlaying()) {
            // Focus is given up only when the player was actually playing; the else branch resets
            // the player without touching focus.
            abandonAudioFocus();
            this.mediaPlayer.stop();
        } else if (player != null) {
            player.reset();
        }
        int position = this.playingPosition;
        // -1 means no item was marked, so there is no row to clear.
        if (position != -1) {
            setItemPlaying(position, false);
        }
        AudioSensorBinder binder = this.audioSensorBinder;
        if (binder != null) {
            binder.release();
            this.audioSensorBinder = null;
        }
        // Cleared last, after setItemPlaying has used the old value.
        this.playingPosition = -1;
    }

    private void playRecording(String url) {
        // The URL goes through the VideoCacheHolder proxy before parsing, so playback reads
        // through that cache.
        Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(url));
        MediaPlayer player = this.mediaPlayer;
        // No player yet creates one, a playing player is stopped and reset after 500 ms, and an
        // idle one is reset at once; each case ends in playUri with a player ready for a new
        // source.
        if (player == null) {
            this.mediaPlayer = new MediaPlayer();
            playUri(uri);
        } else if (player.isPlaying()) {
            abandonAudioFocus();
            this.mediaPlayer.stop();
            // The Handler is made on the calling thread; half a second later its Runnable resets
            // the player and loads the new uri.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KTVTalentFragment.this.mediaPlayer.reset();
                    KTVTalentFragment.this.playUri(uri);
                }
            }, 500L);
        } else {
            this.mediaPlayer.reset();
            playUri(uri);
        }
        // Made for whichever player is in mediaPlayer now; in the delayed branch it already exists
        // when playUri later calls switchAudioRoute.
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) activity, this.mediaPlayer);
    }

    /**
     * Sets the bean's flag and has the adapter rebind only that row, so its view shows the change.
     */
    private void setItemPlaying(int position, boolean playing) {
        adapter.getItem(position).setPlaying(playing);
        adapter.notifyItemChanged(position);
    }

    /**
     * The result arrives through showSingers or showError; page is only read here.
     */
    public void loadPage() {
        presenter.loadSingers(page);
    }

    @Override
    protected void onLazyLoad() {}

    @Override
    public void showError(String message) {
        showToast(message);
        // On page 1 the empty view is shown (0 is View.VISIBLE); load-more is marked failed so the
        // user can retry.
        if (page == 1) {
            noDataLayout.setVisibility(0);
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        adapter.loadMoreFail();
    }

    @Override
    public void showSingers(List<SingerInfoBean> list) {
        // Page 1 replaces the list, so the playing item is stopped while its position still
        // refers to the old list.
        if (page == 1) {
            stopPlayback();
        }
        // An empty page ends load-more; on page 1 it also shows the empty view and clears the
        // list.
        if (list.isEmpty()) {
            adapter.loadMoreEnd();
            if (page == 1) {
                noDataLayout.setVisibility(0);
                adapter.setNewData(new ArrayList<>());
            }
        } else {
            if (page == 1) {
                // 8 is View.GONE. Example: page 1 with 10 rows replaces the data and sets page to
                // 2, and the next load-more asks for page 2 and appends.
                noDataLayout.setVisibility(8);
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            adapter.loadMoreComplete();
            // Raised only for non-empty pages, so after an empty result the same page is asked for
            // again.
            page++;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected SingerPresenter createPresenter() {
        return new SingerPresenter();
    }

    public void scrollToTop() {
        // Does nothing while recyclerView is null, which it is before binding and after unbind.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showLoading() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktv_talent;
    }

    @Override
    public void onDestroy() {
        // Order: leave EventBus, release the sensor binder, give up focus, stop and release the
        // player, then let the base class finish.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AudioSensorBinder binder = this.audioSensorBinder;
        if (binder != null) {
            binder.release();
            this.audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            abandonAudioFocus();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here silences the recording whenever the fragment is paused, and clears the
        // playing row.
        stopPlayback();
    }

    @Override
    protected void initViews() {
        super.initViews();
        (adapter = new KTVTalentAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SingerInfoBean item = (SingerInfoBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // A row tap opens the singer's homepage, with the user id passed as a string.
                UserHomepageActivity.startFrom(KTVTalentFragment.this.getActivity(), String.valueOf(item.getUserId()), 10);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SingerInfoBean item = (SingerInfoBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Child views are dispatched by id; every branch uses the item fetched above, and
                // a null item ends the click.
                switch (view.getId()) {
                    case R.id.img_cover:
                        VideoActivity.startWithVideoUrlAndType(KTVTalentFragment.this.getActivity(), item.getSongList(), 0);
                        break;
                    case R.id.layout_voice:
                        KTVTalentFragment.this.togglePlayback(position);
                        break;
                    case R.id.tv_confirm:
                        {
                            // Compares the row's user id with the logged-in user's; on a match a
                            // toast is shown and no dialog opens.
                            if (item.getUserId().equals(MyApplication.getInstance().getUserInfo().getUserId())) {
                                KTVTalentFragment.this.showToast("\u4e0d\u80fd\u81ea\u5df1\u70b9\u5531");
                                return;
                            }
                            // Long.parseLong needs the user id to be a decimal number string, or
                            // it throws NumberFormatException.
                            PubSongDialogFragment fragment = PubSongDialogFragment.newInstance(Long.parseLong(item.getUserId()),
                                    item.getSongList(), item.getSongOrderPrice());
                            fragment.show(KTVTalentFragment.this.getChildFragmentManager(), "PubSongDialogFragment");
                            // Set after show, making the dialog non-cancelable; both listener
                            // callbacks are empty.
                            fragment.setCancelable(false);
                            fragment.setListener(new PubSongDialogFragment.PubSongListener() {
                                @Override
                                public void onSuccess() {}

                                @Override
                                public void onFailure() {}
                            });
                            break;
                        }
                    case R.id.tv_report:
                        // The row's user id is passed twice, as the first and the fifth argument.
                        ReportActivity.start(KTVTalentFragment.this.getActivity(), item.getUserId(), item.getSex(),
                                item.getAvatar(), item.getNickname(), item.getUserId(), 5);
                        break;
                    default:
                        break;
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so showSingers will replace the list and stop any
                // playing recording.
                KTVTalentFragment.this.page = 1;
                KTVTalentFragment.this.adapter.loadMoreEnd(false);
                KTVTalentFragment.this.loadPage();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses loadPage with the current page value, which showSingers has
                // already raised.
                KTVTalentFragment.this.loadPage();
            }
        }, recyclerView);
        // Ignores every focus change; it exists only to be passed to the focus calls.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {}
        };
        if (Build.VERSION.SDK_INT >= 26) {
            // 2 is AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, the same gain asked for on older
            // releases.
            audioFocusRequest = new AudioFocusRequest.Builder(2).setWillPauseWhenDucked(true).setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener).build();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The first load: page 1, load-more reset, then the request.
        page = 1;
        adapter.loadMoreEnd(false);
        loadPage();
    }

    @Override
    public void onVersionChecked() {}

    @Override
    public void onVersionCheckFailed() {}

    public void hideLoading() {}
}
