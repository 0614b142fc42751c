/*
 * Records up to sixty seconds of microphone audio to a file, plays it back, uploads it and reports
 * the resulting address to a VoiceSelectListener. Clicks on the center icon drive a small state
 * machine held in the recording and hasRecording flags: when idle a click starts recording, while
 * recording it stops, and with a finished take it toggles playback. One Handler runnable,
 * durationTicker, counts seconds for both recording and playback; each start posts it and each
 * stop removes it. Upload results arrive through the MediaUploader listener methods and are
 * handled on the UI thread, and onPause discards any take.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.glide.StorageConfig;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;
import com.norviza.clubprogram.utils.AudioSensorBinder;

import goodnight.not.club.R;

import java.util.Objects;

public class DynamicVoiceDialogFragment extends BaseDialogFragment implements MediaUploader.UploadListener {
  /**
   * Reschedules itself before doing any work, so a stop called from inside run must remove it
   * afterwards, which stopRecording does. While recording it counts up and shows two-digit
   * seconds: tick 9 shows 09s, tick 10 shows 10s, and tick 60 stops the recording. During playback
   * it counts playbackRemaining down, and once that is below zero it calls stopRecording, which
   * removes the ticker.
   */
  private Runnable durationTicker = new Runnable() {
    @Override
    public void run() {
      handler.postDelayed(this, 1000);
      if (!hasRecording) {
        recordedSeconds++;
        tvVoiceDuration.setText((recordedSeconds < 10 ? "0" : "") + recordedSeconds + "s");
        if (recordedSeconds >= 60) {
          stopRecording();
        }
      } else {
        // while playing back, count down the recorded length
        if (playbackRemaining < 0) stopRecording();
        playbackRemaining--;
      }
    }
  };
  private Handler handler = new Handler();

  private AnimationDrawable animationDrawable;
  private MediaRecorder recorder = null;
  private MediaPlayer player = null;
  private AudioSensorBinder audioSensor = null;

  /**
   * Output file of the current take. Null means there is nothing to send, and the send button
   * checks for that.
   */
  public String audioPath = null;
  /**
   * Seconds recorded so far. The upload requires at least 15, and the value is attached to the
   * uploaded address.
   */
  private int recordedSeconds = 0;
  /**
   * Seconds of playback left, seeded from recordedSeconds in startPlaying.
   */
  private int playbackRemaining = 0;
  /**
   * recording is true only while the MediaRecorder runs. hasRecording becomes true once a take has
   * been stopped and stays true until resetRecording clears it.
   */
  private boolean recording = false;
  private boolean hasRecording = false;
  @BindView(R.id.tv_voice_duration)
  TextView tvVoiceDuration;
  @BindView(R.id.iv_center_icon)
  ImageView ivCenterIcon;
  @BindView(R.id.iv_cancel_record)
  ImageView ivCancelRecord;
  @BindView(R.id.iv_send_voice)
  ImageView ivSendVoice;
  @BindView(R.id.iv_voice)
  ImageView ivVoice;

  /**
   * Posts the ticker before the recorder is configured, so a failure must remove it again, as the
   * catch block does.
   */
  private void startRecording() {
    tvVoiceDuration.setText("00s");
    ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
    handler.postDelayed(durationTicker, 1000);
    recorder = null;
    recorder = new MediaRecorder();
    try {
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(6);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      recorder.setAudioChannels(1);
      recorder.setAudioEncodingBitRate(128000);
      recorder.setAudioSamplingRate(44100);
      // Every take writes to the same fixed file name in the storage directory, overwriting the
      // previous take.
      audioPath = StorageUtils.getStorageDir(getActivity(), StorageConfig.videoDir) + "/Ateen_Audio.mp3";
      recorder.setOutputFile(audioPath);
      recorder.prepare();
      recorder.start();
      recording = true;
      startVoiceAnimation();
    } catch (Exception e) {
      e.printStackTrace();
      recording = false;
      stopVoiceAnimation();
      recordedSeconds = 0;
      handler.removeCallbacks(durationTicker);
      resetRecording();
      showToast("请先开通录音权限");
      ClubUtils.requestPermissionsForActivity(getActivity(), "录音功能需要手机的麦克风权限", PermissionList.recordPermissions(), new ClubUtils.PermissionCallback() {
        @Override
        public void onGranted() {
        }

        @Override
        public void onDenied() {
          DialogUtils.createConfirmDialog(getActivity(), "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialogInterface, i) -> {
            goToSettingsAndDismiss(dialogInterface, i);
          }).show();
        }

        private void goToSettingsAndDismiss(DialogInterface dialogInterface, int i) {
          ClubUtils.openAppSettings(getActivity());
          dialogInterface.dismiss();
        }
      });
    }
  }

  /**
   * Removes the ticker even when there is no player. stop() keeps the player instance;
   * startPlaying() releases it and creates a new one each time.
   */
  private void stopPlaying() {
    ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
    handler.removeCallbacks(durationTicker);
    if (player == null) {
      showToast("您还没播放任何音频");
      return;
    }
    player.stop();
  }


  /**
   * Also reached from the ticker during playback and at the 60 second limit. It touches the
   * recorder only when recording is true, but it always moves the UI to the finished-take state
   * with cancel and send shown.
   */
  private void stopRecording() {
    if (recording) {
      try {
        recorder.stop();
        recorder.release();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
    handler.removeCallbacks(durationTicker);
    ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
    hasRecording = true;
    recording = false;
    stopVoiceAnimation();
    ivCancelRecord.setVisibility(View.VISIBLE);
    ivSendVoice.setVisibility(View.VISIBLE);
  }

  /**
   * Returns to idle: stops playback if it is running, forgets the file path so send is refused,
   * and hides cancel and send. The recorder is not touched here, so callers stop it first.
   */
  private void resetRecording() {
    if (player != null) {
      if (player.isPlaying()) stopPlaying();
    }
    ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
    audioPath = null;
    hasRecording = false;
    recordedSeconds = 0;
    tvVoiceDuration.setText("点击录音");
    ivCancelRecord.setVisibility(View.GONE);
    ivSendVoice.setVisibility(View.GONE);
  }

  /**
   * Builds a new player and audio sensor for each playback after releasing the previous ones. If
   * preparing or starting fails, the player is released and set to null, so the next click on the
   * center icon calls startPlaying again.
   */
  private void startPlaying() {
    playbackRemaining = recordedSeconds;
    ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
    if (player != null) player.release();
    if (audioSensor != null) audioSensor.release();
    player = new MediaPlayer();
    audioSensor = new AudioSensorBinder((AppCompatActivity) getActivity(), player);
    audioSensor.switchAudioRoute();
    try {
      // When the audio reaches its end, playback goes through stopPlaying, which resets the icon
      // and removes the ticker.
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          stopPlaying();
        }
      });
      player.setDataSource(audioPath);
      player.prepare();
      player.start();

    } catch (Exception e) {
      e.printStackTrace();
      player.release();
      player = null;
    }
    handler.postDelayed(durationTicker, 1000);
  }

  /**
   * Restarts the frame animation from the drawable resource; stopVoiceAnimation swaps it back to a
   * still image.
   */
  public void startVoiceAnimation() {
    ivVoice.setImageResource(R.drawable.animation_voice_icon);
    animationDrawable = (AnimationDrawable) ivVoice.getDrawable();
    animationDrawable.start();
  }

  /**
   * Always answers false to the uploader.
   */
  @Override
  public boolean isCancelled() {
    return false;
  }

  /**
   * Uploader callbacks are passed to the UI thread before they touch the progress dialog or views.
   */
  @Override
  public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismissProgress();
        showToast("上传失败，请重新上传");
      }
    });
  }

  public void stopVoiceAnimation() {
    if (animationDrawable != null) {
      animationDrawable.stop();
    }
    ivVoice.setImageResource(R.mipmap.voice_00);
  }

  @Override
  public void onSuccess(String url, int fileType, int width, int height, int duration) {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The recorded length is sent as a query parameter: address U with 20 seconds becomes
        // U?duration=20. voiceSelectListener must be set beforehand, because it is called here
        // without a null check.
        String urlWithDuration = url + "?duration=" + recordedSeconds;
        voiceSelectListener.onVoiceReady(urlWithDuration);
        dismissProgress();
        dismiss();
      }
    });
  }

  @Override
  public void onProgress(int fileType, long currentSize, long totalSize) {

  }

  @Override
  public void setUploading(boolean uploading) {

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_fragment_comment_voice, null);
  }

  /**
   * Releases the player, the audio sensor and the recorder so none of them outlive the view.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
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
  }

  /**
   * Leaving the screen stops an active recording and then discards any take, so a recording never
   * survives a pause.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (recording) {
      stopVoiceAnimation();
      handler.removeCallbacks(durationTicker);
      stopRecording();
    }
    resetRecording();
  }

  /**
   * Sizes the dialog to the full screen width on a transparent background. getDialog must be
   * non-null here, or requireNonNull throws.
   */
  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    Objects.requireNonNull(dialog);
    Window window = dialog.getWindow();
    window.setWindowAnimations(R.style.CenterDialog);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = getResources().getDisplayMetrics().widthPixels;
    window.setAttributes(lp);
  }

  /**
   * Center icon: when idle it starts recording, while recording it stops, and with a finished take
   * it toggles playback. Cancel discards the take. Send needs a file and at least 15 seconds, so
   * 14 is refused with a toast; it then stops playback, shows progress and uploads with file type
   * 1. A tap on the outer container dismisses the dialog.
   */
  @OnClick({R.id.iv_cancel_record, R.id.iv_center_icon, R.id.iv_send_voice, R.id.layout_container})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_center_icon:
        if (!hasRecording) {
          if (!recording) startRecording();
          else stopRecording();
        } else {
          if (player != null && player.isPlaying()) stopPlaying();
          else startPlaying();
        }
        break;
      case R.id.iv_cancel_record:
        resetRecording();
        break;
      case R.id.iv_send_voice:
        if (audioPath != null) {
          if (recordedSeconds < 15) {
            showToast("语音不能小于15秒");
            return;
          }
          if (player != null && player.isPlaying()) stopPlaying();
          showProgress("上传中");
          MediaUploader.getInstance().uploadMedia("voice-verification", audioPath, 1, this);
        } else {
          showToast("请先录音");
        }
        break;
      case R.id.layout_container:
        dismiss();
        break;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((TextView) view.findViewById(R.id.tv_voice_title)).setText("请录制你的语音动态");
    ((TextView) view.findViewById(R.id.tv_voice_content)).setText("请录制超过15s的音频\n你可以读一个故事、唱首歌等");
  }

  /*
  ========================Setter======================
   */
  private VoiceSelectListener voiceSelectListener;

  public interface VoiceSelectListener {
    void onVoiceReady(String voiceUrl);
  }

  public void setVoiceSelectListener(VoiceSelectListener voiceSelectListener) {
    this.voiceSelectListener = voiceSelectListener;
  }

}
