/*
 * Dialog that records a short voice clip from the microphone, plays it back and uploads it. One
 * center icon drives the flow through onViewClicked. While idle, a tap calls startRecord; while
 * recording, a tap calls stopRecord; once finished, taps switch between playRecord and pausePlay,
 * and cancel returns to idle through resetRecord. One Handler runnable ticks every second in both
 * phases, counting recordSeconds up while recording (stopping at 60) and playRemaining down during
 * playback. Send uploads recordPath, hands the returned URL with a duration query to the
 * VoiceSelectListener, and dismisses.
 */
package com.norviza.clubprogram.view.microphone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.glide.StorageConfig;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

import java.io.File;
import java.util.Objects;

public class AddAccostAudioDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_voice_duration)TextView tvVoiceDuration;
    @BindView(R.id.iv_center_icon)ImageView ivCenterIcon;
    @BindView(R.id.iv_cancel_record)ImageView ivCancelRecord;
    @BindView(R.id.iv_send_voice)ImageView ivSendVoice;
    @BindView(R.id.iv_voice_bottom)ImageView ivVoiceBottom;

    // 已发送的录音文件地址，编辑状态的录音文件地址和发送的录音文件地址是不同的值
    public String recordPath = null, sentPath = null;
    /**
     * Seconds of the last successfully uploaded clip, copied from recordSeconds only in the upload
     * success callback.
     */
    public int sentDuration = 0;

    /**
     * Whole ticks counted by timerTask while recording, capped at 60. It also seeds the playback
     * countdown and becomes the duration sent with the URL.
     */
    private int recordSeconds = 0;
    /**
     * Countdown seeded from recordSeconds in playRecord and lowered by one on each playback tick.
     */
    private int playRemaining;
    /**
     * True only between a successful recorder.start and stopRecord.
     */
    private boolean recording;
    /**
     * True from stopRecord until resetRecord. It picks the branch timerTask takes and what a
     * center-icon tap does.
     */
    private boolean recordFinished;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private Handler handler;
    private Runnable timerTask;

    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Built only on API 26 and up; on older devices it stays null and the listener-based focus
     * calls are used instead.
     */
    private AudioFocusRequest focusRequest;

    private AudioManager audioManager;

    private AnimationDrawable voiceAnimation;

    // 已发送的音频地址，附带时长参数
    private String audioUrl;
    private VoiceSelectListener voiceSelectListener;

    public AddAccostAudioDialogFragment() {
        this.recordPath = null;
        this.recordSeconds = 0;
        this.playRemaining = 0;
        this.recording = false;
        this.recordFinished = false;
        this.recorder = null;
        this.player = null;
        // A Handler made with no arguments uses the current thread's looper, so the fragment must
        // be built on the main thread for the ticks to touch views.
        this.handler = new Handler();
        this.timerTask = new Runnable() {
            public void run() {
                // Reposts itself first, so the tick repeats every second until removeCallbacks
                // runs in stopRecord, pausePlay or the recording error path.
                AddAccostAudioDialogFragment.this.handler.postDelayed(this, 1000L);
                if (!AddAccostAudioDialogFragment.this.recordFinished) {
                    ++AddAccostAudioDialogFragment.this.recordSeconds;
                    // Pads values under ten: 7 shows "07s" and 12 shows "12s".
                    AddAccostAudioDialogFragment.this.tvVoiceDuration.setText((AddAccostAudioDialogFragment.this.recordSeconds < 10 ? "0" : "") + AddAccostAudioDialogFragment.this.recordSeconds + "s");
                    // Recording stops on its own at the 60th tick, so a clip lasts at most about
                    // 60 seconds.
                    if (AddAccostAudioDialogFragment.this.recordSeconds >= 60) {
                        AddAccostAudioDialogFragment.this.stopRecord();
                    }
                } else {
                    // Example with recordSeconds 5: playRemaining goes 5, 4, … down to -1 over six
                    // ticks. The seventh tick sees -1 and calls stopRecord, which (recording being
                    // false) only removes the tick and resets the icon and buttons.
                    if (AddAccostAudioDialogFragment.this.playRemaining < 0) {
                        AddAccostAudioDialogFragment.this.stopRecord();
                    }

                    --AddAccostAudioDialogFragment.this.playRemaining;
                }

            }
        };
    }

    public static AddAccostAudioDialogFragment newInstance() {
        return new AddAccostAudioDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params apply; onStart sets the window
        // width instead.
        return inflater.inflate(R.layout.dialog_fragment_add_accost_audio, null);
    }

    @Override
    public void onDestroyView() {
        // Both media objects are released and nulled, so later null checks in pausePlay and the
        // click handler see them gone.
        if (this.player != null) {
            this.player.release();
        }

        this.player = null;
        if (this.recorder != null) {
            this.recorder.release();
        }

        this.recorder = null;
        this.abandonAudioFocus();
        super.onDestroyView();

    }

    private void abandonAudioFocus() {
        if (this.audioManager != null) {
            // Uses the same API-level split as requestAudioFocus, so each abandon call matches the
            // request that was made.
            if (Build.VERSION.SDK_INT >= 26) {
                this.audioManager.abandonAudioFocusRequest(this.focusRequest);
            } else {
                this.audioManager.abandonAudioFocus(this.focusChangeListener);
            }

        }
    }

    private void requestAudioFocus() {
        if (this.audioManager == null) {
            // Fetched lazily from the host activity, so the fragment must be attached.
            this.audioManager = (AudioManager) this.getActivity().getSystemService("audio");
        }

        if (this.audioManager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.audioManager.requestAudioFocus(this.focusRequest);
            } else {
                // Before API 26 this asks for transient focus on the music stream, keyed by the
                // listener that abandonAudioFocus later passes back.
                this.audioManager.requestAudioFocus(this.focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener ignores every change, so losing focus does not pause recording or playback.
        this.focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
            }
        };
        if (Build.VERSION.SDK_INT >= 26) {
            // Asks for transient focus, accepts delayed gain and pauses when ducked. It must be
            // built before requestAudioFocus below, which uses it on API 26 and up.
            this.focusRequest = (new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)).setWillPauseWhenDucked(true).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(this.focusChangeListener).build();
        }

        this.requestAudioFocus();
    }

    // 重新录音
    private void resetRecord() {
        // Playback is stopped first so a clip is not left playing after its path is cleared. The
        // file on disk is left in place; only the reference is dropped.
        if (this.player != null && this.player.isPlaying()) {
            this.pausePlay();
        }

        this.ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        this.recordPath = null;
        this.recordFinished = false;
        this.recordSeconds = 0;
        this.tvVoiceDuration.setText("点击录音");
        this.ivCancelRecord.setVisibility(View.GONE);
        this.ivSendVoice.setVisibility(View.GONE);
    }

    // 播放录音
    private void playRecord() {
        // With no path, for example after a failed start, playback is skipped and the dialog
        // closes.
        if(this.recordPath == null) {
            this.showToast("出错，请重新录制");
            this.dismiss();
        } else {
            // The countdown is set to the recorded length so timerTask resets the playback UI on
            // its own after the clip's length.
            this.playRemaining = this.recordSeconds;
            this.ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
            // Each play builds a fresh MediaPlayer, since pausePlay calls stop(), after which the
            // old player cannot start again without another prepare.
            if (this.player != null)
                this.player.release();
            this.player = null;
            this.player = new MediaPlayer();

            try {
                this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        AddAccostAudioDialogFragment.this.pausePlay();
                    }
                });
                this.player.setDataSource(this.recordPath);
                this.player.prepare();
                this.player.start();
            } catch (Exception e) {
                e.printStackTrace();
                this.player.release();
                this.player = null;
            }

            this.handler.postDelayed(this.timerTask, 1000L);
        }
    }

    // 开始录音
    private void startRecord() {
        // The tick is posted before the recorder is set up; the catch block removes it again if
        // setup fails.
        this.tvVoiceDuration.setText("00s");
        this.ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        this.handler.postDelayed(this.timerTask, 1000L);
        this.recorder = null;
        this.recorder = new MediaRecorder();

        try {
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            this.recorder.setAudioChannels(1);
            this.recorder.setAudioEncodingBitRate(128000);
            this.recorder.setAudioSamplingRate(44100);
            String path;
            // Tries the external cache first, then the internal cache, then the StorageUtils
            // directory. Each file name starts with the current time in milliseconds, so
            // recordings do not overwrite one another.
            if (this.getActivity().getExternalCacheDir() != null) {
                path = (new File(this.getActivity().getExternalCacheDir(), System.currentTimeMillis() + "Ateen_Audio.mp3")).getAbsolutePath();
            } else if (this.getActivity().getCacheDir() != null) {
                path = (new File(this.getActivity().getCacheDir(), System.currentTimeMillis() + "_Audio.mp3")).getAbsolutePath();
            } else {
                path = StorageUtils.getStorageDir(getActivity(), StorageConfig.videoDir) + "/" + System.currentTimeMillis() + "_Audio.mp3";
            }

            this.recordPath = path;
            this.recorder.setOutputFile(this.recordPath);
            this.recorder.prepare();
            this.recorder.start();
            this.recording = true;
            startVoiceAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            this.recording = false;
            stopVoiceAnimation();
            this.recordSeconds = 0;
            this.handler.removeCallbacks(this.timerTask);
            this.resetRecord();
            this.showToast("请先开通录音权限");
            ClubUtils.requestPermissionsForActivity(getActivity(), "录音功能需要手机的麦克风权限", PermissionList.recordPermissions(), new ClubUtils.PermissionCallback() {

                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {
                    // When the permission is denied, a confirm dialog offers to open the app's
                    // settings page.
                    DialogUtils.createConfirmDialog(getActivity(), "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？",
                            (dialog, which) -> openAppSettings(dialog, which))
                            .show();
                }

                private void openAppSettings(DialogInterface dialog, int which) {
                    ClubUtils.openAppSettings(getActivity());
                    dialog.dismiss();
                }
            });
        }
    }

    // 暂停播放
    private void pausePlay() {
        // Used for a user pause and by the completion listener. It stops the tick, so the next
        // play goes through playRecord and a new player.
        this.ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        this.handler.removeCallbacks(this.timerTask);
        if (this.player == null) {
            this.showToast("您还没播放任何音频");
        } else {
            this.player.stop();
        }
    }

    // 结束录音
    private void stopRecord() {
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
        // example right after start. It is caught so the UI still moves to the finished state.
        if (this.recording) {
            try {
                this.recorder.stop();
                this.recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        this.handler.removeCallbacks(this.timerTask);
        this.ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        // Also called from timerTask during playback, when recording is false; then it only stops
        // the tick, resets the icon and shows the cancel and send buttons.
        this.recordFinished = true;
        this.recording = false;
        stopVoiceAnimation();
        this.ivCancelRecord.setVisibility(View.VISIBLE);
        this.ivSendVoice.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_cancel_record, R.id.iv_send_voice, R.id.iv_center_icon, R.id.iv_close_voice_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel_record:
                resetRecord();
                break;
            case R.id.iv_center_icon:
                // Before a recording is finished, the center icon starts or stops recording. After
                // that, it pauses when the player is playing and plays otherwise.
                if (!this.recordFinished) {
                    if (!this.recording) {
                        this.startRecord();
                    } else {
                        this.stopRecord();
                    }
                } else if (this.player != null && this.player.isPlaying()) {
                    this.pausePlay();
                } else {
                    this.playRecord();
                }
                break;
            case R.id.iv_close_voice_bottom:
                // Closing stops any recording or playback before dismissing; the file stays at
                // recordPath.
                if (!this.recordFinished) {
                    if (this.recording) {
                        this.stopRecord();
                    }
                }

                if (this.player != null && this.player.isPlaying()) {
                    this.pausePlay();
                }

                this.dismiss();
                break;
            case R.id.iv_send_voice:
                if (this.recordPath != null) {
                    // recordSeconds counts whole ticks, so a 2.9-second clip counts as 2 and is
                    // refused, while a 3.9-second clip counts as 3 and is sent.
                    if (this.recordSeconds < 3) {
                        this.showToast("语音不能小于3秒");
                        return;
                    }

                    if (this.player != null && this.player.isPlaying()) {
                        this.pausePlay();
                    }

                    this.showProgress("发送中");
                    // Uploads to "accost/voice" with file type 1. Both result callbacks move to
                    // the UI thread before touching views or fields.
                    MediaUploader.getInstance().uploadMedia("accost/voice", this.recordPath, 1, new MediaUploader.UploadListener() {
                        @Override
                        public void setUploading(boolean isUploading) {
                        }

                        @Override
                        public void onProgress(int fileType, long currentSize, long totalSize) {
                        }

                        @Override
                        public boolean isCancelled() {
                            // Always returns false, so nothing here cancels the upload.
                            return false;
                        }

                        @Override
                        public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                            AddAccostAudioDialogFragment.this.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissProgress();
                                    AddAccostAudioDialogFragment.this.showToast("发送失败");
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final String url, int fileType, int width, int height, int duration) {
                            AddAccostAudioDialogFragment.this.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    AddAccostAudioDialogFragment.this.sentPath = AddAccostAudioDialogFragment.this.recordPath;
                                    AddAccostAudioDialogFragment.this.sentDuration = AddAccostAudioDialogFragment.this.recordSeconds;
                                    // For example, an upload URL ".../a.amr" with 8 recorded
                                    // seconds becomes ".../a.amr?duration=8".
                                    audioUrl = url + "?duration=" + AddAccostAudioDialogFragment.this.recordSeconds;

                                    dismissProgress();

                                    // With no listener set, a successful upload only records the
                                    // sent values and dismisses.
                                    if (voiceSelectListener != null)
                                        voiceSelectListener.onVoiceSelected(audioUrl);

                                    AddAccostAudioDialogFragment.this.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    this.showToast("请先录音");
                }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Going to the background finishes an ongoing recording or pauses playback, so neither the
        // microphone nor the player runs while the fragment is paused.
        if (!this.recordFinished) {
            if (this.recording) {
                this.stopRecord();
            }
        } else if (this.player != null && this.player.isPlaying()) {
            this.pausePlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Throws if the fragment runs without a dialog, such as when it is added as a plain
        // fragment.
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setSoftInputMode(16);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metric = this.getResources().getDisplayMetrics();
        // Stretches the dialog window to the full screen width in pixels.
        params.width = metric.widthPixels;
        window.setAttributes(params);
    }

    public void setVoiceSelectListener(VoiceSelectListener voiceSelectListener) {
        this.voiceSelectListener = voiceSelectListener;
    }

    public void startVoiceAnimation() {
        // The cast below requires this resource to be an AnimationDrawable.
        this.ivVoiceBottom.setImageResource(R.drawable.animation_voice_icon);
        voiceAnimation = (AnimationDrawable) this.ivVoiceBottom.getDrawable();
        voiceAnimation.start();
    }

    public void stopVoiceAnimation() {
        // The null check covers a stop before any start; the idle frame is shown either way.
        if (this.voiceAnimation != null)
            voiceAnimation.stop();
        this.ivVoiceBottom.setImageResource(R.mipmap.voice_00);
    }

    /**
     * Receives the uploaded URL with its "?duration=" query once the upload succeeds.
     */
    public interface VoiceSelectListener {
        public void onVoiceSelected(String url);
    }
}
