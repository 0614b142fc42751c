/*
 * Lists the user's audio accost templates, plays one clip at a time, and lets the user add or
 * delete clips through the template presenter. Playback state lives in playingIndex, which flags
 * at most one adapter row as playing. togglePlayback, stopPlayback and the MediaPlayer listeners
 * keep that row flag, the sensor binder and audio focus in step. Every add or delete success
 * reloads the whole list, and each reload stops playback first. In select mode, a row tap hands
 * the chosen template back to the calling activity and finishes it.
 */
package com.norviza.clubprogram.view.club.activity;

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
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.VideoCacheHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.adapter.AccostSettingAudioAdapter;
import com.norviza.clubprogram.view.microphone.AddAccostAudioDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import loadmore.LoadMoreFooterView;

import app.presenter2.AccostTemplatePresenter;
import app.presenter2.AccostTemplateView;

public class AccostSettingAudioFragment extends BaseMvpFragment<AccostTemplatePresenter>
        implements AccostTemplateView {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_add_accost)
    TextView addAccost;

    private AccostSettingAudioAdapter adapter;

    /**
     * A single player is reused for every clip. It is created on first play and released only in
     * onDestroy.
     */
    private MediaPlayer player;
    /**
     * Holds the adapter position of the clip being played, or -1 when nothing plays. onPrepared
     * reads it to tell whether the clip was stopped while it was still preparing.
     */
    private int playingIndex = -1;
    private AudioSensorBinder sensorBinder;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioFocusRequest focusRequest;
    private AudioManager audioManager;
    /**
     * Restored in onCreate from saved state, because a recreated fragment comes back through the
     * no-argument constructor and would otherwise lose the value passed to the constructor.
     */
    private boolean selectMode;

    public AccostSettingAudioFragment() {
    }

    public AccostSettingAudioFragment(boolean select) {
        this.selectMode = select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectMode = savedInstanceState.getBoolean("selectMode", selectMode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selectMode", selectMode);
    }

    /**
     * Tapping the playing row stops it. Tapping another row stops the current clip first: tapping
     * row 2 and then row 5 leaves only row 5 flagged, with playingIndex set to 5.
     */
    private void togglePlayback(int position) {
        if (position == playingIndex) {
            stopPlayback();
        } else {
            stopPlayback();
            playingIndex = position;
            setItemPlaying(playingIndex, true);
            playUrl(adapter.getItem(position).getContent());
        }
    }

    private void playUrl(String url) {
        // The player is given the url returned by the cache holder's getProxyUrl rather than the
        // template content url itself.
        Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(url));
        if (player == null) {
            player = new MediaPlayer();
            preparePlayer(uri);
        } else {
            // A playing player is stopped and then reset and prepared 500 ms later. An idle one is
            // reset at once, since setDataSource needs the player back in its idle state.
            if (player.isPlaying()) {
                abandonAudioFocus();
                player.stop();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.reset();
                        preparePlayer(uri);
                    }
                }, 500);
            } else {
                player.reset();
                preparePlayer(uri);
            }
        }
        // A new sensor binder is attached to the player on each play. stopPlayback releases it and
        // clears the field before the next clip.
        sensorBinder = new AudioSensorBinder((AppCompatActivity) activity, player);
    }

    private void preparePlayer(Uri uri) {
        // The audio route is switched only when a binder already exists at prepare time.
        if (sensorBinder != null) {
            sensorBinder.switchAudioRoute();
        }
        try {
            player.setDataSource(activity, uri);
            // Preparation runs in the background, and onPrepared below is where the clip actually
            // starts.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // An index of -1 here means stopPlayback ran while the clip was preparing, so
                    // the prepared clip is left silent.
                    if (playingIndex == -1) {
                        return;
                    }
                    // The AudioManager is fetched on first prepare. Until then, both focus helpers
                    // return without doing anything.
                    if (audioManager == null) {
                        audioManager = (AudioManager) activity
                                .getSystemService(Context.AUDIO_SERVICE);
                    }
                    requestAudioFocus();
                    player.start();
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion is moved to the UI thread before it releases focus and redraws
                    // the row through stopPlayback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            abandonAudioFocus();
                            stopPlayback();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure while setting the source or preparing is only printed. The row flag set by
            // togglePlayback stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * Can be called with nothing playing, since each step checks its own state first. It always
     * ends with playingIndex at -1 and no sensor binder.
     */
    private void stopPlayback() {
        // Focus is given up only while the player is actually playing. A clip that is still
        // preparing is stopped through the onPrepared check instead.
        if (player != null && player.isPlaying()) {
            abandonAudioFocus();
            player.stop();
        }
        if (playingIndex != -1) {
            setItemPlaying(playingIndex, false);
        }
        if (sensorBinder != null) {
            sensorBinder.release();
            sensorBinder = null;
        }
        playingIndex = -1;
    }

    /**
     * Flags the bean and redraws only that row, so position must index the adapter's current data.
     */
    private void setItemPlaying(int position, boolean playing) {
        adapter.getItem(position).setPlaying(playing);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onLazyLoad() {
        // Results arrive through showTemplates or showTemplateError.
        presenter.loadTemplates();
    }

    @Override
    public void showAddFailed(String err) {
        showToast(err);
    }

    @Override
    public void showDeleteFailed(String err) {
        showToast(err);
    }

    @Override
    protected AccostTemplatePresenter createPresenter() {
        return new AccostTemplatePresenter();
    }

    @Override
    public void onAddSuccess() {
        // Add and delete both reload the full list rather than patching the adapter in place.
        presenter.loadTemplates();
    }

    @Override
    public void onDeleteSuccess() {
        presenter.loadTemplates();
    }

    @Override
    public void showTemplateError(String err) {
        showToast(err);
        adapter.loadMoreFail();
    }

    @Override
    public void showTemplates(AccostTemplateResultBean bean) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // Playback stops before the data is replaced, so playingIndex can never point into the new
        // rows.
        stopPlayback();
        // A null or empty audio list installs an empty list, which shows the empty view set in
        // initViews. A non-empty list is marked complete and then ended, so no further pages are
        // requested.
        if (bean.getAudio() == null || bean.getAudio().size() == 0) {
            adapter.setNewData(new ArrayList<>());
        } else {
            adapter.setNewData(bean.getAudio());
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accost_setting;
    }

    @Override
    public void onDestroy() {
        // Teardown runs before the base class: unregister from EventBus if registered, release the
        // sensor binder, then stop and release the player.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (sensorBinder != null) {
            sensorBinder.release();
            sensorBinder = null;
        }
        if (player != null) {
            abandonAudioFocus();
            player.stop();
            player.release();
            // Nulling the field means a later playUrl would build a new player instead of touching
            // the released one.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, which also resets the playing row.
        stopPlayback();
    }

    @Override
    protected void initViews() {
        super.initViews();

        adapter = new AccostSettingAudioAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(adapter);
        // The empty view from layout_data shows whenever showTemplates installs an empty list.
        adapter.setEmptyView(R.layout.layout_data, recycleView);
        adapter.setLoadMoreView(new LoadMoreFooterView());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same load call, and showTemplates ends the refresh
                // spinner.
                presenter.loadTemplates();
            }
        });
        // Row taps are handled only in select mode. Rows with status 1 are ignored. Any other row
        // returns type 2, its template id and its content to the caller with RESULT_OK, and closes
        // the activity.
        if (selectMode) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AccostTemplateBean bean = (AccostTemplateBean) adapter.getItem(position);
                    if (bean.getStatus() == 1)
                        return;

                    Intent data = new Intent();
                    data.putExtra("type", 2);
                    data.putExtra("templateId", bean.getAccostTemplateId());
                    data.putExtra("content", bean.getContent());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            });
        }
        addAccost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAccostAudioDialogFragment dialog = AddAccostAudioDialogFragment.newInstance();
                dialog.show(getChildFragmentManager(), "AddAccostAudioDialogFragment");
                // The dialog cannot be dismissed by tapping outside or pressing back, so it closes
                // only through its own controls.
                dialog.setCancelable(false);
                dialog.setVoiceSelectListener(new AddAccostAudioDialogFragment.VoiceSelectListener() {
                    @Override
                    public void onVoiceSelected(String path) {
                        // The chosen file path is sent to the presenter with type 2, the same type
                        // this page returns in select mode. The list refresh follows in
                        // onAddSuccess.
                        presenter.addTemplate(2, path);
                    }
                });
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks work in both modes, and a missing bean at that position ends the
                // handler early.
                AccostTemplateBean bean = (AccostTemplateBean) adapter.getItem(position);
                if (bean == null)
                    return;
                switch (view.getId()) {
                    case R.id.img_accost_delete:
                        presenter.deleteTemplate(bean.getAccostTemplateId());
                        break;
                    case R.id.layout_voice:
                        togglePlayback(position);
                        break;
                }
            }
        });
        addAccost.setVisibility(View.VISIBLE);
        addAccost.setText("点击添加搭讪语音");
        // The focus listener is empty, so losing focus to another app never pauses or stops a clip
        // here.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // On API 26 and above, one prebuilt AudioFocusRequest is used for both the request and the
        // abandon. Older versions pass the listener and music stream directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setWillPauseWhenDucked(true)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(focusListener)
                            .build();
        }
    }

    /**
     * Returns early while audioManager is null, which holds until the first onPrepared.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Passing the same focusRequest or focusListener as the request gives up exactly the focus
     * taken there.
     */
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
