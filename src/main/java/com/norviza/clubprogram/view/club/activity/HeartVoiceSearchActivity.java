/*
 * Shows a swipeable gallery of users with voice introductions, plays the selected user's clip and
 * lets the viewer report, accost or chat with that user. initPresenter builds the banner, its
 * adapter and the audio focus request, and initViews asks the presenter for users, which arrive in
 * showVoiceSearchUsers and become the shared voiceUsers list. Playback goes through playVoice and
 * stopVoice around one MediaPlayer, while a handler-posted runnable polls its position once a
 * second and writes progress into the item at currentPosition. Accosting sends a chat text first,
 * then hands it to the presenter, which answers through showMessageSent or showSendError.
 */
package com.norviza.clubprogram.view.club.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.daltelix.chat.AdapterMessage;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.VoiceSearchUserBean;
import com.norviza.clubprogram.view.club.adapter.HeartVoiceSearchAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import goodnight.not.club.R;

import java.util.List;

import app.chat.message.ChatMessages;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog2.CommonWarningDialog;

import app.presenter2.VoiceSearchView;
import app.presenter2.ChatPresenter;

/**
 * 声音搜索
 *
 */
public class HeartVoiceSearchActivity extends BaseMvpActivity<ChatPresenter>
        implements VoiceSearchView {

    @BindView(R.id.img_logo)
    ImageView imgLogo;

    @BindView(R.id.img_bg_voice_search)
    ImageView imgBgVoiceSearch;

    @BindView(R.id.banner_gallery)
    Banner galleryBanner;
    @BindView(R.id.tv_left)
    TextView backTv;

    /**
     * Index of the banner page last selected; every updateProgress call writes to the item at this
     * index.
     */
    private int currentPosition = 0;
    /**
     * Created without a looper argument, so it posts to the thread that constructs the activity,
     * and progressRunnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Reschedules itself before each update and stops only when mediaPlayer is null or stopVoice
     * removes it, so polling continues for as long as a player exists.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                handler.postDelayed(this, 1000);
                // Multiplying by 100 before the integer division keeps the percentage from
                // truncating to 0; for example 15000 ms played of 60000 ms gives 1500000 / 60000 =
                // 25.
                updateProgress(100 * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration(),
                        true);
            }
        }
    };
    private HeartVoiceSearchAdapter adapter;
    /**
     * Same list handed to the adapter, so flag and progress changes made here show after
     * notifyItemChanged; it stays null until the presenter delivers users.
     */
    private List<VoiceSearchUserBean> voiceUsers;
    private AudioFocusRequest focusRequest;
    /**
     * Null whenever nothing is preparing or playing; playVoice replaces it and stopVoice releases
     * and clears it.
     */
    private MediaPlayer mediaPlayer = null;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_heart_voice_search;
    }

    @Override
    protected void initViews() {
        // Only starts the load; the users come back through showVoiceSearchUsers.
        presenter.loadVoiceSearchUsers();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ClubUtils.setStatusBarStyle(this, true);
        // Gives the title container the dimen_44 height and a top margin equal to the status bar
        // height, so the title row sits below the status bar.
        FrameLayout mTitleContainerFl = findViewById(R.id.include_title);
        int statusBarHeight = ClubUtils.getStatusBarHeight(this);
        int defHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_44);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, defHeight);
        titleParams.setMargins(0, statusBarHeight, 0, 0);
        mTitleContainerFl.setLayoutParams(titleParams);

        ImageLoader.loadResourceImage(imgLogo, R.mipmap.icon_voice_search);
        ImageLoader.loadResourceImage(imgBgVoiceSearch, R.mipmap.bg_voice_search);
        // Created with no data; showVoiceSearchUsers fills it once users load.
        adapter = new HeartVoiceSearchAdapter(null);
        galleryBanner.setAdapter(adapter, false);
        galleryBanner.setBannerGalleryEffect(50, 10);
        galleryBanner.isAutoLoop(false);
        galleryBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The reset runs before currentPosition changes, because updateProgress and
                // resetItem act on the old index; swapping the order would clear the newly
                // selected page instead. Reselecting the same page leaves playback alone.
                if (currentPosition != position) {
                    updateProgress(0, false);
                    stopVoice();
                    resetItem(currentPosition);
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.setOnItemActionListener(new HeartVoiceSearchAdapter.OnItemActionListener() {
            @Override
            public void onReportClick(int position) {
                // Reports the user on this page, passing the user id twice along with the avatar
                // and nickname.
                ReportActivity.start(HeartVoiceSearchActivity.this,
                        voiceUsers.get(position).getUserId(),
                        2,
                        voiceUsers.get(position).getAvatar(),
                        voiceUsers.get(position).getNickname(),
                        voiceUsers.get(position).getUserId(),
                        4);
            }

            @Override
            public void onPlayClick(int position) {
                // Focus is requested on every tap and its result is not checked, so playback
                // starts whether or not focus is granted.
                requestAudioFocus();
                // Toggles on the tapped item's playing flag: a playing item is reset and stopped,
                // otherwise its voice clip starts and replaces any clip already playing.
                if (voiceUsers.get(position).isPlaying()) {
                    updateProgress(0, false);
                    stopVoice();
                } else {
                    playVoice(voiceUsers.get(position).getVoiceIntroduce());
                }
            }

            @Override
            public void onAccostClick(int position) {
                // Asks for confirmation first, warning that accosting costs one private chat
                // coupon or 2 diamonds; cancelling does nothing.
                CommonWarningDialog warningDialog = new CommonWarningDialog(
                        HeartVoiceSearchActivity.this,
                        new CommonWarningDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                String message = "我被你的声音深深的吸引住了，可以交个朋友嘛？";
                                // Sends the fixed greeting to the conversation id formed as
                                // "co.user." plus the user id; the presenter is told only after
                                // the chat layer reports success, and onError ignores failures.
                                ChatMessages.sendTextDefault("co.user." +
                                                voiceUsers.get(position).getUserId(),
                                        message,
                                        new AdapterValueCallback<AdapterMessage>() {
                                            @Override
                                            public void onSuccess(AdapterMessage adapterMessage) {
                                                // Builds a JSON description of the sent message with
                                                // im_type "tim", the message id, message_type "text"
                                                // and a message_content object holding the greeting,
                                                // passed on as customMessage.
                                                JSONObject jsonObject = new JSONObject();
                                                String customMessage = null;
                                                try {
                                                    jsonObject.put("im_type",
                                                            "tim");
                                                    jsonObject.put("message_id",
                                                            adapterMessage.getMsgId());
                                                    jsonObject.put("message_type",
                                                            "text");
                                                    JSONObject contentObj = new JSONObject();
                                                    contentObj.put("text", message);
                                                    jsonObject.put("message_content",
                                                            contentObj);
                                                    customMessage = jsonObject.toString();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Passes position along so showMessageSent can mark
                                                // the right item afterwards.
                                                presenter.sendMessage(
                                                        voiceUsers.get(position).getUserId(),
                                                        message
                                                        , adapterMessage, customMessage,
                                                        8,
                                                        position);
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMessage) {

                                            }
                                        }, null);
                            }

                            @Override
                            public void cancel() {

                            }
                        },
                        "搭讪对方将会消耗一次私聊卡券或者2钻石");
                warningDialog.setConfirmLabel("确定");
                warningDialog.show();
            }

            @Override
            public void onChatClick(int position) {
                // Opens the chat using the same conversation id format as the accost message.
                ChatActivity.startChatFrom(HeartVoiceSearchActivity.this,
                        "co.user." +
                                voiceUsers.get(position).getUserId(),
                        8);
            }
        });
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Empty listener: losing or regaining focus neither pauses nor resumes playback.
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // API 26 and later need an AudioFocusRequest, built once here for a transient gain; older
        // versions pass the listener directly in requestAudioFocus and abandonAudioFocus.
        if (Build.VERSION.SDK_INT >= 26) {
            focusRequest = new AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
        }
    }

    /**
     * Launches from a fragment, using its host activity as the intent's context.
     */
    public static void start(Fragment fragment) {
        Intent starter = new Intent(fragment.getActivity(), HeartVoiceSearchActivity.class);
        fragment.startActivity(starter);
    }

    /**
     * Fetches AudioManager lazily on the first play tap and returns without requesting focus if
     * the service is unavailable.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Clears the playing flag and progress of one item and redraws only that item; used for the
     * page being left.
     */
    private void resetItem(int position) {
        voiceUsers.get(position).setPlaying(false);
        voiceUsers.get(position).setVoiceProgress(0);
        adapter.notifyItemChanged(position);
    }

    /**
     * A null path does nothing. Each call releases the previous player and creates a new one.
     * prepareAsync() loads the source off the calling thread, and start() runs once it is prepared.
     */
    private void playVoice(final String path) {
        if (path == null) return;
        stopVoice();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // At completion the bar is shown full and not playing, then the player is
                    // released.
                    updateProgress(100, false);
                    stopVoice();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    updateProgress(0, true);
                    // Polling starts one second after start.
                    handler.postDelayed(progressRunnable, 1000);
                }
            });
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            // a released player must not be polled by the progress runnable
            mediaPlayer = null;
        }
    }

    /**
     * Callbacks are removed first so no poll runs after the stop. The player is released and the
     * field cleared.
     */
    private void stopVoice() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Writes progress and playing state into the item at currentPosition and redraws it;
     * voiceUsers must already be loaded.
     */
    private void updateProgress(int progress, boolean isPlaying) {
        voiceUsers.get(currentPosition).setVoiceProgress(progress);
        voiceUsers.get(currentPosition).setPlaying(isPlaying);
        adapter.notifyItemChanged(currentPosition);
    }

    private void abandonAudioFocus() {
        // audioManager is only fetched by requestAudioFocus, so it is null when no play button was
        // tapped and there is no focus to give up.
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    @Override
    public void showVoiceSearchUsers(List<VoiceSearchUserBean> voiceUsers) {
        // Stores the list for the listeners and updateProgress, then shows it in the banner.
        this.voiceUsers = voiceUsers;
        adapter.setDatas(voiceUsers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSendError(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessageSent(int position) {
        // Marks the accosted user as accosted today and redraws that item.
        showToast("搭讪成功，去私聊页开启私聊吧");
        voiceUsers.get(position).setHasAccostToday(1);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected ChatPresenter createPresenter() {
        return new ChatPresenter();
    }

    @Override
    protected void onDestroy() {
        // Focus is abandoned and playback stopped before the base teardown, so no progress poll
        // stays queued on the handler after the activity is gone.
        abandonAudioFocus();
        stopVoice();
        super.onDestroy();
    }
}
