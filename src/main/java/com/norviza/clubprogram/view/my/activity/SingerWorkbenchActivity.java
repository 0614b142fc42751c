/*
 * Runs the singer workbench screen, where a singer turns song ordering on or off, picks an order
 * price, replaces the cover photo and records, previews and uploads a voice clip with a song name.
 * The presenter drives loading: refreshSingerInfo calls back into showSingerInfo, which asks for
 * the price options of the singer's level, and those come back through showSongOrderPrices.
 * Recording works as a small state machine on recording, hasRecording, recordedSeconds and
 * recordPath: startRecording, then durationTimer ticks, then stopRecording accepts or drops the
 * take, and the center icon then toggles a local preview. Uploads go through MediaUploader, and
 * onSuccess hands the resulting URL to the presenter. A single MediaPlayer field and a single
 * handler timer are shared between the take preview and playback of the published recording.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.glide.StorageConfig;
import app.picker.ImagePickerHelper;
import app.presenter2.SingerPresenter;
import app.presenter2.SingerView;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;
import app.util.VideoCacheHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.MySingerInfoBean;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.my.dialog.SelectListDialogFragment;
import com.norviza.clubprogram.widget.CircularProgressView;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

public class SingerWorkbenchActivity extends BaseMvpActivity<SingerPresenter> implements SingerView, MediaUploader.UploadListener {
    @BindView(R.id.tv_singer_status)
    TextView statusSwitchTv;
    @BindView(R.id.img_singer_status_switch)
    ImageView statusSwitchImg;
    @BindView(R.id.tv_singer_level)
    TextView singerLevelTv;
    @BindView(R.id.tv_singer_price)
    TextView singerPriceTv;
    @BindView(R.id.iv_photo)
    RoundRectImageView imgRealPhoto;
    @BindView(R.id.iv_voice)
    LottieAnimationView voicePlayAnim;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_song_name)
    TextView songNameTv;
    @BindView(R.id.view_record)
    FrameLayout recordLayout;
    @BindView(R.id.layout_voice)
    FrameLayout realVoiceLayout;
    @BindView(R.id.img_voice)
    ImageView ivVoice;
    @BindView(R.id.progress_bar_play)
    CircularProgressView progressBarPlay;
    @BindView(R.id.iv_voice_control)
    ImageView imgVoiceControl;

    /**
     * Read only once, in initPresenter, to build the song name length filter, so changing it later
     * has no effect on the field.
     */
    private int maxSongNameLength = 40;

    @BindView(R.id.et_content)
    EditText songNameEd;
    // 是否正在编辑歌曲录音
    private boolean editingSong = false;
    /**
     * Null until showSongOrderPrices runs; showPriceDialog does nothing while it is null or empty.
     */
    private List<Integer> priceOptions;

    /**
     * Null until the first successful showSingerInfo; the status switch and playVoice return early
     * while it is null.
     */
    private MySingerInfoBean singerInfo;
    /**
     * Set to 30 in initViews and checked both when a recording stops and again before sending.
     */
    private int minRecordSeconds;
    private String photoUrl;
    /**
     * The uploaded recording URL with a duration query appended, as built in onSuccess.
     */
    private String recordingUrl;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_singer_workbench;
    }

    @Override
    protected void initViews() {
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        minRecordSeconds = 30; // 最短录音秒数
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.setTitle("点唱工作台");
        voicePlayAnim.setAnimation("voicenew.json");
        realVoiceLayout.setVisibility(View.VISIBLE);

        InputFilter inputFilter = new TextLengthUtils.MaxLengthFilter(maxSongNameLength);
        songNameEd.setFilters(new InputFilter[]{inputFilter});
        // The same listener is used by both focus APIs. Its body is empty, so focus changes from
        // other apps do not pause playback or recording here.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // From API 26 on, requesting and abandoning focus both take this prebuilt request object,
        // so it must exist before requestAudioFocus runs. Older versions use the listener
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest =
                    new AudioFocusRequest
                            .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                            .setWillPauseWhenDucked(true)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(audioFocusListener)
                            .build();
        }
        // The answer arrives in showSingerInfo on success or in showSingerError on failure.
        presenter.refreshSingerInfo();
    }

    @Override
    public void showSingerInfo(MySingerInfoBean singerInfo, String s) {
        // A null bean only shows the message; the fields and views keep their previous values.
        if (singerInfo == null) {
            showToast(s);
            return;
        }
        this.singerInfo = singerInfo;
        // The price options depend on the level and arrive later through showSongOrderPrices.
        presenter.loadSongOrderPrices(singerInfo.getSingerLevel());
        singerLevelTv.setText(singerInfo.getSingerLevel() + "级");
        singerPriceTv.setText(singerInfo.getSongOrderPrice() + "钻石/首");
        songNameTv.setText("·点唱作品：" + singerInfo.getSongName());

        ImageLoader.loadImageDefault(imgRealPhoto, singerInfo.getSongList());
        // Only the value 1 counts as ordering enabled; any other value shows the off state.
        statusSwitchImg.setImageResource(singerInfo.getIsSongOrder() == 1 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        statusSwitchTv.setText(singerInfo.getIsSongOrder() == 1 ? "点唱已开启" : "点唱已关闭");
        // The duration shown comes from the "duration" query parameter that onSuccess appends to
        // the uploaded recording URL.
        Uri uri = Uri.parse(singerInfo.getSongRecording());
        // For a stored URL ending in ?duration=45 this reads "45", and the label becomes 45''.
        String duration = uri.getQueryParameter("duration");
        tvDuration.setText(String.format("%s''", duration));

        // Any reload, including the one that follows a successful upload, closes the recording
        // panel and clears editingSong, so back navigation works again.
        recordLayout.setVisibility(View.GONE);
        editingSong = false;
    }

    @Override
    public void showSingerError(String s) {
        showToast(s);
    }

    @Override
    public void showUpdateError(String s) {
        showToast(s);
    }

    @Override
    public void setUploading(boolean uploading) {

    }

    @Override
    public void showSongOrderPrices(List<Integer> priceOptions) {
        // Stored only; the list is used when the price row is tapped.
        this.priceOptions = priceOptions;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_update_cover, R.id.tv_update_song, R.id.iv_center_icon, R.id.iv_cancel_record, R.id.iv_send_voice,
            R.id.layout_voice, R.id.iv_close_voice_bottom, R.id.layout_singer_price, R.id.layout_singer_switch, R.id.tv_singer_level})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_singer_switch:
                if (singerInfo == null) {
                    return;
                }
                // Flips between 0 and 1: 1 becomes (1+1)%2 = 0, and 0 becomes 1. The new status is
                // sent to the presenter rather than applied locally.
                int nextStatus = (singerInfo.getIsSongOrder() + 1) % 2;
                presenter.updateSingerStatus(nextStatus);
                return;
            case R.id.tv_singer_level:
                WebviewActivity.start(this, ClubUtils.appendUserInfoSafe("https://app.songhall.example//background/singer-level.html"));
                return;
            case R.id.tv_update_cover:
                ClubUtils.requestPermissionsForActivity(
                        this,
                        "获取手机图片，需要您手机的存储权限",
                        PermissionList.storagePermissions(),
                        new ClubUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The picker is a shared singleton, so these settings apply to the
                                // next ImagePickerActivity: one image, camera and crop enabled, no
                                // video.
                                ImagePickerHelper.getInstance()
                                        .setSavePath("返回")
                                        .setShowVideo(false)
                                        .setCameraEnabled(true)
                                        .setPreviewEnabled(true)
                                        .setFilterGif(false)
                                        .setMaxCount(1)
                                        .setCropEnabled(true)
                                        .setImageLoader(new GlideImageEngine());
                                Intent startIntent = new Intent(SingerWorkbenchActivity.this, ImagePickerActivity.class);
                                // Request code 96 is the case handled in onActivityResult.
                                startActivityForResult(startIntent, 96);
                            }
                            @Override
                            public void onDenied() {
                            }
                        }
                );

                return;
            case R.id.tv_update_song:
                // While editingSong is true, onBackPressed ignores the back key until the panel is
                // closed or the info is reloaded.
                recordLayout.setVisibility(View.VISIBLE);
                editingSong = true;
                return;
            case R.id.iv_close_voice_bottom:
                editingSong = false;
                recordLayout.setVisibility(View.GONE);
                // resetRecordState zeroes recordedSeconds first. An active recording then reaches
                // stopRecording with 0 seconds, which is below the minimum, so it shows the
                // too-short toast and resets again.
                resetRecordState();
                if (recording) {
                    stopRecording();
                }
                return;
            // Three-way button: with no accepted take it starts or stops recording; once a take
            // exists it starts or stops the local preview.
            case R.id.iv_center_icon: {
                if (!hasRecording) {
                    if (recording == false) {
                        startRecording();
                    } else {
                        stopRecording();
                    }
                } else {
                    if (player != null && player.isPlaying()) {
                        stopPlayback();
                    } else {
                        startPlayback();
                    }
                }
                // Clears the ring on every tap so that a new preview or recording starts from 0.
                progressBarPlay.setProgress(0);
                break;
            }
            // Plays the published recording, not the local take. Both share the player field, so
            // starting one releases the other.
            case R.id.layout_voice: {
                if (player != null && player.isPlaying()) {
                    stopVoicePlayback();
                } else {
                    playVoice();
                }
                break;
            }
            case R.id.iv_cancel_record: {
                progressBarPlay.setProgress(0);
                resetRecordState();
                break;
            }
            case R.id.layout_singer_price: {
                showPriceDialog();
                break;
            }
            case R.id.iv_send_voice: {
                String songName = songNameEd.getText().toString();
                // The song name is checked before anything about the recording.
                if (TextLengthUtils.isEmptyOrNull(songName)) {
                    showToast("请输入歌名");
                    return;
                }
                progressBarPlay.setProgress(0);
                if (recordPath != null) {
                    // Repeats the minimum-length rule that stopRecording already applies, so a
                    // take that has no accepted state cannot be sent.
                    if (recordedSeconds < minRecordSeconds) {
                        showToast("语音不能小于" + minRecordSeconds + "秒");
                        return;
                    }
                    if (player != null && player.isPlaying()) {
                        stopPlayback();
                    }
                    showProgress("上传中");
                    //把文件上传到服务器
                    MediaUploader.getInstance().uploadMedia("singers/audios", recordPath, 1, this);

                } else {
                    showToast("请先录音");
                }
                break;
            }
        }
    }

    /**
     * Builds labels such as 30 → "30钻石/首". applySongPrice parses the chosen label back, so the two
     * formats must stay in step.
     */
    private void showPriceDialog() {
        if (priceOptions == null || priceOptions.size() == 0) {
            return;
        }
        List<String> arrayList = new ArrayList<String>();
        for (int price : priceOptions) {
            arrayList.add(price + "钻石/首");
        }
        SelectListDialogFragment fragment = new SelectListDialogFragment(arrayList.toArray(new String[0]), "点唱价格");
        String title = "点唱价格";
        fragment.setListener(this::applySongPrice);
        fragment.show(getSupportFragmentManager(), title);
    }

    private void applySongPrice(String name) {
        // "30钻石/首".split("钻石") gives ["30", "/首"], and parseInt of the first part gives 30.
        String[] ss = name.split("钻石");
        int price = Integer.parseInt(ss[0]);
        presenter.updateSongOrderSwitch(price);
    }

    /**
     * Reposts itself every second until removed. It counts the recording time upward while there
     * is no take, and counts preview time down once a take exists.
     */
    private Runnable durationTimer = new Runnable() {
        @Override
        public void run() {
            // Reposting comes first, so ticks go on until a removeCallbacks call; every stop path
            // therefore removes durationTimer.
            handler.postDelayed(this, 1000);
            if (hasRecording == false) {
                recordedSeconds++;
                tvVoiceDuration.setText((recordedSeconds < 10 ? "0" : "") + recordedSeconds + "s");
                // Caps a recording at 300 seconds (five minutes) by stopping it automatically.
                if (recordedSeconds >= 300) {
                    stopRecording();
                }
            } else {
                if (remainingSeconds < 0) {
                    stopRecording();
                }
                remainingSeconds--;
                // With recordedSeconds = 40, the first tick makes remainingSeconds 39, so progress
                // is (40-39)*100/40 = 2 by integer division. A take exists only after
                // stopRecording accepted at least minRecordSeconds, so the divisor is not zero
                // here.
                int progress = (recordedSeconds - remainingSeconds) * 100 / recordedSeconds;
                // Clamped to 0..100 because remainingSeconds keeps falling below zero near the
                // end.
                progress = Math.max(Math.min(progress, 100), 0);
                progressBarPlay.setProgress(progress);
                progressBarPlay.setVisibility(View.VISIBLE);
            }

        }
    };
    private Handler handler = new Handler();
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    private AudioSensorBinder audioSensorBinder = null;
    /**
     * Set when recording starts and cleared by resetRecordState. Sending and startPlayback both
     * treat null as "no take".
     */
    public String recordPath = null;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    private int recordedSeconds = 0;
    private int remainingSeconds = 0;
    /**
     * True only between a successful recorder.start and the next stop.
     */
    private boolean recording = false;
    /**
     * True once stopRecording accepts a take of at least minRecordSeconds; it switches
     * durationTimer and the center icon into preview mode.
     */
    private boolean hasRecording = false;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;

    private AnimationDrawable voiceAnimation;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private AudioFocusRequest audioFocusRequest;

    /**
     * Previews the local take from recordPath, counting remainingSeconds down from recordedSeconds
     * so that durationTimer can draw progress.
     */
    private void startPlayback() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        requestAudioFocus();
        if (recordPath == null) {
            showToast("出错，请重新录制");
            resetRecordState();
            return;
        }
        remainingSeconds = recordedSeconds;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
        // Any earlier player, whether preview or published playback, is released before a new one
        // is built.
        if (player != null) {
            player.release();
        }
        player = null;
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
        }
        audioSensorBinder = null;

        player = new MediaPlayer();
        // A new binder is made for each player and released in stopPlayback and onDestroy.
        audioSensorBinder = new AudioSensorBinder(SingerWorkbenchActivity.this, player);
        audioSensorBinder.switchAudioRoute();
        try {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            player.setDataSource(recordPath);
            // prepare is synchronous. On any failure the player is released and set to null.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
        }

        // With hasRecording true, the timer runs in countdown mode and updates the progress ring.
        handler.postDelayed(durationTimer, 1000);
    }

    /**
     * Plays the singer's stored recording through the cache's proxy URL, and shows the Lottie
     * animation and the pause icon while it plays.
     */
    private void playVoice() {
        if (singerInfo == null) {
            return;
        }
        Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(singerInfo.getSongRecording()));
        voicePlayAnim.playAnimation();
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        // Releasing first means that starting this playback also ends a running take preview.
        if (player != null) {
            player.release();
            player = null;
        }
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopVoicePlayback();
                    }
                });
                player.setDataSource(SingerWorkbenchActivity.this, uri);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
    }

    /**
     * Ends a take preview. It gives up focus, restores the paused icon, stops the countdown and
     * frees the sensor binder.
     */
    private void stopPlayback() {
        abandonAudioFocus();
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        handler.removeCallbacks(durationTimer);
        if (player == null) {
            showToast("您还没播放任何音频");
        } else {
            player.stop();
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
    }

    /**
     * Returns the panel to its "tap to record" state and stops a running preview first. It does
     * not touch the recorder, so callers stop recording themselves.
     */
    private void resetRecordState() {
        if (player != null && player.isPlaying()) {
            stopPlayback();
        }
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        recordPath = null;
        hasRecording = false;
        recordedSeconds = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }

    /**
     * Fetches AudioManager on first use, so the focus helpers work from here on.
     */
    private void startRecording() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        requestAudioFocus();
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        // The timer is posted before the recorder is prepared, so the failure path below removes
        // it again.
        handler.postDelayed(durationTimer, 1000);
        recorder = null;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128000);
            recorder.setAudioSamplingRate(44100);
            // Each take overwrites the same file in the app's storage directory.
            recordPath = StorageUtils.getStorageDir(this, StorageConfig.videoDir) + "/Ateen_Audio.mp3";
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recording = true;
            startVoiceAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            stopVoiceAnimation();
            recordedSeconds = 0;
            handler.removeCallbacks(durationTimer);
            resetRecordState();
            showToast("请先开通录音权限");
            ClubUtils.requestPermissionsForActivity(this, "录音功能需要手机的麦克风权限", PermissionList.microphonePermissions(),
                    new ClubUtils.PermissionCallback() {

                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied() {
                            // On denial, the dialog offers to open the app's system settings page.
                            DialogUtils.createConfirmDialog(SingerWorkbenchActivity.this, "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialog, which) -> {
                                goToSettings(dialog, which);
                            }).show();
                        }

                        private void goToSettings(DialogInterface dialog, int which) {
                            ClubUtils.openAppSettings(SingerWorkbenchActivity.this);
                            dialog.dismiss();
                        }
                    });
        }
    }

    public void startVoiceAnimation() {
        ivVoice.setImageResource(R.drawable.animation_voice_icon);
        // The cast relies on animation_voice_icon being an animation drawable.
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
        voiceAnimation.start();
    }

    public void stopVoiceAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        ivVoice.setImageResource(R.mipmap.voice_00);
    }

    private void stopVoicePlayback() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (voicePlayAnim != null) {
            voicePlayAnim.cancelAnimation();
        }
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
    }

    /**
     * Used for manual stops, the 300-second cap and closing the panel. It accepts or drops the
     * take according to its length.
     */
    private void stopRecording() {
        abandonAudioFocus();
        if (recording) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, so
            // the exception is caught and the state below is still cleared.
            try {
                // stop
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacks(durationTimer);
        stopVoiceAnimation();
        recording = false;
        // Stopping at 12 seconds shows the toast and resets. Stopping at 35 seconds keeps the take
        // and shows the cancel and send buttons.
        if (recordedSeconds < minRecordSeconds) {
            showToast("录制时长不足" + minRecordSeconds + "秒，请重新录制");
            resetRecordState();
            return;
        }
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        hasRecording = true;
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isCancelled() {
        // Always false, so the uploader is never told to cancel from here.
        return false;
    }

    @Override
    public void onProgress(int fileType, long currentSize, long totalSize) {

    }

    @Override
    public void onSuccess(String url, int fileType, int width, int height, int duration) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the view and presenter calls happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                // 上传歌曲
                if (fileType == 1) {
                    // A 35-second take becomes <url>?duration=35. showSingerInfo later reads this
                    // parameter back for the duration label.
                    recordingUrl = url + "?duration=" + recordedSeconds;
                    presenter.updateSingerSetting(songNameEd.getText().toString(), recordingUrl);
                }
                // 图片
                else if (fileType == 2) {
                    // File type 2 comes from the cover upload in onActivityResult.
                    photoUrl = url;
                    presenter.updateSingerNotice(photoUrl);

                }
            }
        });
    }

    @Override
    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
        // Handles both file types the same way: it closes the progress dialog and shows a retry
        // message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });
    }


    /**
     * Does nothing until startPlayback or startRecording has fetched audioManager.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            //For versions below API 26 we use deprecated method requestAudioFocus
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
    }


    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void onBackPressed() {
        // While the recording panel is open, back is swallowed; the close button is the way out.
        if (editingSong) {

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, data is assumed to be non-null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 96:
                    // "selectMedias" is the picker's result key. Only the first item is used,
                    // which matches the max count of 1.
                    List<MediaFile> mediaSelected = data.getParcelableArrayListExtra("selectMedias");
                    if (mediaSelected != null && mediaSelected.size() > 0) {
                        MediaFile file = mediaSelected.get(0);
                        showProgress("处理中");
                        // Flag 2 marks an image upload, and onSuccess branches on it.
                        MediaUploader.getInstance().uploadMediaWithFlag("singers/images", file.getPath(), 2, true, this);
                    }
                    break;
            }
        }
    }

    @Override
    protected SingerPresenter createPresenter() {
        return new SingerPresenter();
    }


    @Override
    public void onDestroy() {
        // Frees the player, the sensor binder and the recorder so that none of them outlives the
        // activity.
        if (player != null) {
            player.release();
            player = null;
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the recorder, the recording animation and timer. resetRecordState
        // then drops any take.
        if (recording) {
            stopVoiceAnimation();
            handler.removeCallbacks(durationTimer);
            try {
                // stop can throw when nothing valid was recorded. release still runs after the
                // catch.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            recording = false;
            abandonAudioFocus();
        }
        // Runs even when nothing was recording, so a pending take and a running preview are also
        // cleared.
        resetRecordState();
    }

}
