/*
 * Records a short spoken introduction from the microphone, plays it back and uploads it. A single
 * center icon drives two modes: while hasRecording is false, taps start and stop recording; once a
 * recording of at least minDurationSeconds is kept, taps start and stop playback. One
 * self-reposting ticker on the main-thread handler serves both modes. The send button hands the
 * file to MediaUploader, whose onSuccess passes the URL to the presenter, and the presenter
 * reports back through onVoiceIntroSaved or onVoiceAuditSubmitted. initPresenter must build the
 * audio-focus objects before any focus request, and onPause discards any recording.
 */
package com.norviza.clubprogram.view.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.glide.StorageConfig;
import app.presenter2.VoiceIntroPresenter;
import app.presenter2.VoiceIntroView;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.widget.CircularProgressView;

import goodnight.not.club.R;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import event.AvatarChangedEvent;

public class VoiceRecordActivity extends BaseMvpActivity<VoiceIntroPresenter> implements VoiceIntroView, MediaUploader.UploadListener {


    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;
    @BindView(R.id.progress_bar_play)
    CircularProgressView progressBarPlay;
    /**
     * One of these texts is shown at random in tvContent; initViews fills the array from the split
     * server text and the change button reuses it.
     */
    private String[] voiceTexts;
    /**
     * Read from the "type" extra, defaulting to 0; in onSuccess 0 routes the upload to
     * updateVoiceIntroduce and any other value to submitVoiceAudit.
     */
    private int recordType;
    /**
     * Set to 5 in initViews; stopRecord discards shorter recordings and the send button refuses
     * them.
     */
    private int minDurationSeconds;
    // Ticks once per second: counts up while recording, counts down and updates progress while playing.
    private Runnable durationTicker = new Runnable() {
        @Override public void run() {
            // The tick reposts itself before doing any work. The removeCallbacks in stopRecord and
            // stopPlay cancels this already-queued next tick, so calling stopRecord from inside
            // run still ends the loop.
            handler.postDelayed(this, 1000);
            if (!hasRecording) {
                recordedSeconds ++;
                // Pads to two digits: 7 gives "07s", 12 gives "12s".
                tvVoiceDuration.setText((recordedSeconds < 10 ? "0" : "") + recordedSeconds + "s");
                // Caps a recording at 30 seconds; the 30th tick stops it automatically.
                if (recordedSeconds >= 30) {
                    stopRecord();
                }
            } else {
                if (playedSeconds < 0) {
                    stopRecord();
                }
                playedSeconds --;
                // recordedSeconds is at least minDurationSeconds here, because hasRecording is set
                // only after that check, so the division never sees zero. With a 10-second
                // recording, playedSeconds starts at 10 and the first tick lowers it to 9, giving
                // (10-9)*100/10 = 10 percent; the tenth tick gives 100, and the clamp holds later
                // values between 0 and 100.
                int progress = Math.max(Math.min((recordedSeconds - playedSeconds)*100/recordedSeconds, 100), 0);
                progressBarPlay.setProgress(progress);
                progressBarPlay.setVisibility(View.VISIBLE);
            }
        }
    };

    public static void startFromActivity(Activity activity, int recordType) {
        Intent intent = new Intent(activity, VoiceRecordActivity.class);
        intent.putExtra("type", recordType);
        // Request code 120 for type 1 and 121 for any other type, so the caller can tell the two
        // flows apart in onActivityResult.
        activity.startActivityForResult(intent, recordType == 1? 120 : 121);
    }

    public static void startFromFragment(Fragment fragment, int recordType) {
        Intent intent = new Intent(fragment.getActivity(), VoiceRecordActivity.class);
        intent.putExtra("type", recordType);
        // This variant always uses request code 120, whatever the type.
        fragment.startActivityForResult(intent, 120);
    }

    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    private AudioManager audioManager;
    private AudioSensorBinder audioSensor = null;
    /**
     * Set when recording starts and cleared by resetRecord. Every recording writes to the same
     * file name in the storage directory, so a new recording replaces the last one.
     */
    public String voicePath = null;
    private AnimationDrawable voiceAnimation;
    private int recordedSeconds = 0;
    private int playedSeconds = 0;
    /**
     * True only between a successful recorder.start and the next stop; it decides whether
     * recorder.stop is called.
     */
    private boolean isRecording = false;
    /**
     * Mode flag for the center icon and the ticker: false means the next tap records, true means a
     * kept recording exists and taps play it.
     */
    private boolean hasRecording = false;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private AudioFocusRequest audioFocusRequest;
    private void requestAudioFocus(){
        // startPlay and startRecord obtain audioManager on first use, so before either runs this
        // returns without doing anything.
        if (audioManager == null){
            return;
        }
        // API 26 and above use the request object built in initPresenter; older versions pass the
        // same listener and the same transient-exclusive focus type directly.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest);
        }else {
            audioManager.requestAudioFocus(audioFocusListener
                    ,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
    }
    private void resetRecord() {
        // Playback is stopped first so a discarded file is not still playing.
        if (player != null && player.isPlaying()) {
            stopPlay();
        }
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        voicePath = null;
        hasRecording = false;
        // playedSeconds is left as is; startPlay resets it from recordedSeconds before each play.
        recordedSeconds = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }

    private Handler handler = new Handler();

    private void startPlay(){
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        requestAudioFocus();
        if (voicePath == null) {
            showToast("出错，请重新录制");
            resetRecord();
            return;
        }

        // Playback counts down from the recorded length, and the ticker derives the progress from
        // the gap between the two values.
        playedSeconds = recordedSeconds;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
        // Each play builds a fresh player and sensor binder; the previous ones are released first
        // so repeated taps do not keep them alive.
        if (player != null) {
            player.release();
        }
        player = null;
        if (audioSensor != null) {
            audioSensor.release();
        }
        audioSensor = null;
        player = new MediaPlayer();
        audioSensor = new AudioSensorBinder(this, player);
        audioSensor.switchAudioRoute();
        try {
            // When the audio ends naturally, stopPlay runs, which also stops the ticker and
            // restores the paused icon.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            player.setDataSource(voicePath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
            stopPlay();
            return;
        }
        // Posted only after start succeeds, so a failed start leaves no ticker running.
        handler.postDelayed(durationTicker, 1000);
    }

    private void startRecord() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        requestAudioFocus();
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        // The ticker starts before the recorder does; the catch below removes it again if the
        // recorder cannot start.
        handler.postDelayed(durationTicker, 1000);

        recorder = null;
        recorder = new MediaRecorder();

        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Captures AAC audio in an ADTS stream, mono, at 128 kbit/s and 44.1 kHz.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128 * 1000);
            recorder.setAudioSamplingRate(44100);
            // The output file must be set before prepare, which MediaRecorder requires.
            voicePath = StorageUtils.getStorageDir(this, StorageConfig.videoDir) + "/Ateen_Audio.mp3";
            recorder.setOutputFile(voicePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startVoiceAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            isRecording = false;
            stopVoiceAnimation();
            recordedSeconds = 0;
            handler.removeCallbacks(durationTicker);
            resetRecord();
            showToast("请先开通录音权限");
            ClubUtils.requestPermissionsForActivity(this, "录音功能需要手机的麦克风权限", PermissionList.audioPermissions(), new ClubUtils.PermissionCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {
                    DialogUtils.createConfirmDialog(VoiceRecordActivity.this, "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialog, which) -> {
                        ClubUtils.openAppSettings(VoiceRecordActivity.this);
                        dialog.dismiss();
                    }).show();
                }
            });
        }
    }

    /**
     * Reached from the completion listener, a failed start, the send button, the center icon and
     * resetRecord. The player is stopped but not released here; onDestroy releases it.
     */
    private void stopPlay() {
        abandonAudioFocus();
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        handler.removeCallbacks(durationTicker);
        if (player == null) {
            showToast("您还没播放任何音频");
        } else {
            player.stop();
        }
        if (audioSensor != null) {
            audioSensor.release();
            audioSensor = null;
        }
    }

    private void stopRecord() {
        abandonAudioFocus();
        if (isRecording) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when stopped right after starting. It is caught so the state reset below
            // still runs.
            try {
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacks(durationTicker);
        stopVoiceAnimation();
        isRecording = false;
        // A 3-second recording, below the 5 set in initViews, is discarded through resetRecord and
        // the screen stays in record mode; 5 seconds or more is kept.
        if (recordedSeconds < minDurationSeconds) {
            showToast("录制时长不足5秒，请重新录制");
            resetRecord();
            return;
        }

        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        // From here on the center icon plays instead of recording, and cancel and send become
        // visible.
        hasRecording = true;
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }
    private void abandonAudioFocus(){
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            // Passes the same request object or listener that requestAudioFocus used, so the focus
            // being released matches the focus that was requested.
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onVoiceIntroSaved() {
        // EventBus subscribers are notified before the OK result goes back to the caller.
        EventBus.getDefault().post(new AvatarChangedEvent("", 7));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
        // View work runs inside runOnUiThread here and in onSuccess.
        this.runOnUiThread(new Runnable() {
            @Override public void run() {
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });
    }

    @Override
    public void setUploading(boolean uploading) {

    }

    @Override
    protected VoiceIntroPresenter createPresenter() {
        return new VoiceIntroPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voice_record;
    }

    @Override
    public void onSuccess(String url, int fileType, int width, int height, int duration) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // The recorded length in seconds travels with the URL as a duration query
                // parameter; a 12-second clip gives url?duration=12.
                String uploadUrl2 = url + "?duration=" + recordedSeconds;
                if (recordType == 0) {
                    presenter.updateVoiceIntroduce(uploadUrl2, true);
                } else {
                    presenter.submitVoiceAudit(uploadUrl2);
                }
            }
        });
    }

    @Override
    public void onProgress(int fileType, long currentSize, long totalSize) {

    }

    @Override
    protected void initViews() {
        new TitleBarHelper(this);
        // A missing extra gives 0, which selects the updateVoiceIntroduce path in onSuccess.
        recordType = getIntent().getIntExtra("type", 0);
        minDurationSeconds = 5;
        String voiceIntroduce = MyApplication.getInstance().getVersionData().getVoiceIntroduce();
        // split drops trailing empty strings, so text made only of separators yields an empty
        // array, and the length check then skips the random pick.
        voiceTexts = voiceIntroduce.split(";");
        if (voiceTexts.length > 0) {
            // nextInt(n) returns 0 to n-1, always a valid index.
            int i = new Random().nextInt(voiceTexts.length);
            tvContent.setText(voiceTexts[i]);
        }
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("录制语音介绍");
        // The listener ignores focus changes; the same object is passed both when requesting and
        // when abandoning focus.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            audioFocusRequest = new AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();
        }
    }

    public void startVoiceAnimation() {
        ivVoice.setImageResource(R.drawable.animation_voice_icon);
        // The cast requires the drawable set from animation_voice_icon to be an AnimationDrawable
        // and fails otherwise.
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
        voiceAnimation.start();
    }

    public void stopVoiceAnimation() {
        // voiceAnimation is null until the first recording starts, so the failure path in
        // startRecord can reach this before any animation exists.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // Restores the static icon whether or not an animation ran.
        ivVoice.setImageResource(R.mipmap.voice_00);
    }

    @Override
    public void onVoiceAuditSubmitted(String voiceUrl) {
        // Unlike onVoiceIntroSaved, this sets no result before finishing.
        showToast("提交审核成功");
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases whatever player, sensor binder and recorder are still held before the base
        // class tears down.
        if (player != null) {
            player.release();
            player = null;
        }
        if (audioSensor != null) {
            audioSensor.release();
            audioSensor = null;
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
        // Recording does not continue off screen. An active recording is stopped without the
        // minimum-length check, and resetRecord below then drops any recording, so leaving the
        // screen always returns it to record mode.
        if (isRecording) {
            try {
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            isRecording = false;
            abandonAudioFocus();
            stopVoiceAnimation();
            handler.removeCallbacks(durationTicker);
        }
        resetRecord();
    }

    @OnClick({R.id.iv_change, R.id.iv_center_icon, R.id.iv_cancel_record, R.id.iv_send_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_change:
                if (voiceTexts.length > 0) {
                    int i = new Random().nextInt(voiceTexts.length);
                    tvContent.setText(voiceTexts[i]);
                }
                break;
            case R.id.iv_center_icon:
                if (!hasRecording) {  // has recording ?
                    if (!isRecording) {
                        startRecord();
                    } else {
                        stopRecord();
                    }
                } else {
                    if (player != null && player.isPlaying()) {
                        stopPlay();
                    } else {
                        startPlay();
                    }
                }
                // Any tap on the center icon clears the progress ring; the ticker refills it
                // during playback.
                progressBarPlay.setProgress(0);
                break;
            case R.id.iv_send_voice:
                progressBarPlay.setProgress(0);
                if (voicePath != null) {
                    // Recordings under the minimum never reach hasRecording, and this check also
                    // blocks their upload.
                    if (recordedSeconds < minDurationSeconds) {
                        showToast("语音不能小于" + minDurationSeconds + "秒");
                        return;
                    } else if (player != null && player.isPlaying()) {
                        stopPlay();
                    }
                    showProgress("上传中");
                    // The result comes back through onSuccess or onFailure on this activity.
                    MediaUploader.getInstance().uploadMedia("voice-verification", voicePath, 1, this);
                } else {
                    showToast("请先录音");
                }
                break;
            case R.id.iv_cancel_record:
                progressBarPlay.setProgress(0);
                // Cancel drops the file reference and returns the screen to record mode.
                resetRecord();
                break;
        }
    }
}
