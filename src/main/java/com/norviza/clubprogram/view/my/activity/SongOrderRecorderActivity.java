/*
 * Drives a screen where the user records a voice clip for a song order, plays it back and sends
 * it. The order bean passed in the intent fills the header and a countdown to its accept end time
 * that ticks once a second. The centre button cycles through start recording, stop recording, play
 * and stop play, while one self-reposting runnable either counts recorded seconds or advances the
 * playback progress ring. Sending uploads the clip through MediaUploader, then asks the presenter
 * to transfer with the clip URL; only a successful transfer sets RESULT_OK and finishes the
 * screen.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.glide.StorageConfig;
import app.presenter2.TransferPresenter;
import app.presenter2.TransferView;
import app.util.ClubUtils;
import app.util.DialogUtils;
import util.ImageLoader;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.SongOrderInBean;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.widget.CircularProgressView;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class SongOrderRecorderActivity extends BaseMvpActivity<TransferPresenter> implements TransferView, MediaUploader.UploadListener {
  /**
   * The bean goes under the key "songOrderInBean", which initViews reads back; the caller learns
   * the outcome through this request code in onActivityResult.
   */
  public static void startForResult(Fragment fragment, SongOrderInBean songOrderInBean, int code) {
    Intent i = new Intent(fragment.getActivity(), SongOrderRecorderActivity.class);
    i.putExtra("songOrderInBean", songOrderInBean);
    fragment.startActivityForResult(i, code);
  }

  /**
   * Built in initPresenter and used by requestAudioFocus and abandonAudioFocus; focusRequest is
   * only created on API 26 and above, where it replaces the listener-based call.
   */
  private AudioFocusRequest focusRequest;
  private AudioManager.OnAudioFocusChangeListener focusChangeListener;
  @Override
  protected TransferPresenter createPresenter() {
    return new TransferPresenter();
  }

  /**
   * Does nothing until startRecord or playRecord has fetched audioManager, so focus is first
   * requested only when recording or playback starts.
   */
  private void requestAudioFocus() {
    if (audioManager == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      audioManager.requestAudioFocus(focusRequest);
    } else {
      audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_song_order_record;
  }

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
  @BindView(R.id.img_avatar) RoundedImageView avatarImg;

  @BindView(R.id.tv_name)
  TextView nameTv;
  @BindView(R.id.img_user_level)
  ImageView userLevelImg;

  @BindView(R.id.tv_count_down)
  TextView countTv;
  @BindView(R.id.tv_song_name)
  TextView songName;

  private SongOrderInBean songOrderBean;
  /**
   * Minimum clip length in seconds, set to 30 in initViews; stopRecord discards shorter recordings
   * and sending refuses them.
   */
  private int minDuration;

  private CountDownHandler countDownHandler;

  /**
   * Each message rewrites the countdown text from the order's accept end time and reposts itself
   * one second later, so after startCountDown it keeps ticking until stopCountDown removes the
   * pending message.
   */
  private class CountDownHandler extends Handler {
    private final int messageWhat = 0x00;

    public CountDownHandler() {

    }

    public void startCountDown() {
      sendEmptyMessageDelayed(messageWhat, 1000);
    }

    public void stopCountDown() {
      removeMessages(messageWhat);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case messageWhat:
          countTv.setText(ClubUtils.formatCountdown(songOrderBean.getAcceptEndTime()));
          sendEmptyMessageDelayed(messageWhat, 1000);
          return;
        default:
          super.handleMessage(msg);
      }
    }
  }

  /**
   * Runs progressRunnable; recording and playback share it, so each removeCallbacks on it stops
   * whichever of the two counters is active.
   */
  private Handler handler = new Handler();
  private MediaRecorder recorder = null;
  private MediaPlayer player = null;
  private AudioSensorBinder audioSensorBinder = null;//听筒
  private AudioManager audioManager;
  /**
   * Null means there is no clip; startRecord sets it, resetRecord clears it, and both playback and
   * sending check it first.
   */
  public String audioPath = null;
  /**
   * Counted up once per tick while recording; it then serves as the clip length for the send
   * check, the playback progress and the duration appended to the upload URL.
   */
  private int recordSeconds = 0;
  private int playSeconds = 0;

  /**
   * recording means the MediaRecorder is running; recorded means a clip of at least minDuration
   * was kept, which switches the centre button and progressRunnable to playback.
   */
  private boolean recording = false;
  private boolean recorded = false;

  @Override
  protected void initViews() {
    TitleBarHelper titleHelper = new TitleBarHelper(this);
    minDuration = 30;
    // The activity must be started with this extra, as startForResult does, because the lines
    // below read the bean without a null check.
    songOrderBean = (SongOrderInBean) getIntent().getSerializableExtra("songOrderInBean");
    ImageLoader.loadThumbnail(avatarImg, songOrderBean.getAvatar());
    nameTv.setText(songOrderBean.getNickname());
    // Sex 1 shows the VIP icon for the bean's vip value; any other value shows the charm-level
    // icon.
    if (songOrderBean.getSex() == 1) {
      ImageLoader.loadResourceImage(userLevelImg, ClubUtils.getVipIcon((int) songOrderBean.getVip()));
    } else {
      ImageLoader.loadResourceImage(userLevelImg, ClubUtils.getCharmIcon(songOrderBean.getCharmLevel().intValue()));
    }
    songName.setText("点唱歌名：" + songOrderBean.getSongName());

    countDownHandler = new SongOrderRecorderActivity.CountDownHandler();
    countDownHandler.startCountDown();
  }

  /**
   * Ticks once a second, counting recorded seconds when no clip is kept and otherwise counting
   * playback down and updating the progress ring.
   */
  private Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      // Reposting first keeps the tick going; stopRecord's removeCallbacks then cancels this new
      // post as well, ending the loop.
      handler.postDelayed(this, 1000);
      if (!recorded) {
        recordSeconds++;
        tvVoiceDuration.setText((recordSeconds < 10? "0" : "") + recordSeconds + "s");
        // Recording is capped at 300 seconds, after which it stops as if the button had been
        // pressed.
        if (recordSeconds >= 300) {
          stopRecord();
        }
      } else {
        if (playSeconds < 0) {
          stopRecord();
        }
        playSeconds--;
        // With recordSeconds 40, the first playback tick makes playSeconds 39, giving
        // (40-39)*100/40 = 2; at playSeconds 0 it reaches 100. recorded is only set once
        // recordSeconds reached minDuration, so the divisor is not zero here.
        int progress = Math.max(Math.min((recordSeconds - playSeconds) * 100 / recordSeconds, 100), 0);
        progressBarPlay.setProgress(progress);
        progressBarPlay.setVisibility(View.VISIBLE);
      }
    }
  };

  @OnClick({R.id.iv_center_icon, R.id.iv_cancel_record, R.id.iv_send_voice})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_center_icon:
        // Before a clip is kept the button toggles recording; afterwards it toggles playback of
        // that clip.
        if (!recorded) {
          if (!recording) {
            startRecord();
          } else {
            stopRecord();
          }
        } else {
          if (player != null && player.isPlaying()) {
            stopPlay();
          } else {
            playRecord();
          }
        }
        progressBarPlay.setProgress(0);
        break;
      case R.id.iv_cancel_record:
        progressBarPlay.setProgress(0);
        resetRecord();
        break;
      case R.id.iv_send_voice:
        progressBarPlay.setProgress(0);
        if (audioPath != null) {
          // A clip shorter than minDuration is refused with a toast, and playback is stopped
          // before the upload starts.
          if (recordSeconds < minDuration) {
            showToast("语音不能小于" + minDuration + "秒");
          } else {
            if (player !=null && player.isPlaying()) {
              stopPlay();
            }
            showProgress("上传中");
            // The result comes back through onSuccess or onFailure on this activity.
            MediaUploader.getInstance().uploadMedia("voice-verification", audioPath, 1, this);
          }
        } else {
          showToast("请先录音");
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onSuccess(String url, int fileType, int width, int height, int duration) {
    // Wrapped in runOnUiThread so the presenter call runs on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A 45-second recording turns the uploaded URL into URL + "?duration=45".
        String audioUrl = url + "?duration=" + recordSeconds;
        presenter.transferMoney(songOrderBean.getSongOrderId(), audioUrl);
      }
    });
  }

  @Override
  public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismissProgress();
        showToast("上传失败，请重试");
      }
    });
  }

  @Override
  public void onTransferSuccess() {
    // This is the only path that reports RESULT_OK to the calling fragment.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void showTransferError(String message) {
    showToast(message);
  }

  @Override
  public void onProgress(int fileType, long currentSize, long totalSize) {

  }

  @Override
  public void setUploading(boolean loading) {

  }

  /**
   * Stops playback and discards the clip, returning the screen to its initial state; it does not
   * stop a running MediaRecorder, so callers stop that first.
   */
  private void resetRecord() {
    if (player != null && player.isPlaying()) {
      stopPlay();
    }
    ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
    audioPath = null;
    recorded = false;
    recordSeconds = 0;
    tvVoiceDuration.setText("点击录音");
    ivCancelRecord.setVisibility(View.GONE);
    ivSendVoice.setVisibility(View.GONE);
  }

  /**
   * Focus is requested before the null check on audioPath, so the early return leaves focus held.
   */
  private void playRecord() {
    if (audioManager == null) {
      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    requestAudioFocus();
    if (audioPath == null) {
      showToast("出错，请重新录制");
      resetRecord();
      return;
    }
    // progressRunnable counts this down from the full clip length to drive the progress ring.
    playSeconds = recordSeconds;
    ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
    // Any previous player and AudioSensorBinder are released before new ones are created for this
    // playback.
    if (player != null) {
      player.release();
    }
    player = null;
    if (audioSensorBinder != null) {
      audioSensorBinder.release();
    }
    audioSensorBinder = null;
    player = new MediaPlayer();
    // Binds the new player to an AudioSensorBinder and calls switchAudioRoute before playback
    // starts.
    audioSensorBinder = new AudioSensorBinder(this, player);
    audioSensorBinder.switchAudioRoute();
    try {
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mNediaPlayer) {
          stopPlay();
        }
      });
      player.setDataSource(audioPath);
      player.prepare();
      player.start();
    } catch (Exception e) {
      e.printStackTrace();
      player.release();
      player = null;
      return;
    }
    handler.postDelayed(progressRunnable, 1000);
  }

  private void startRecord() {
    if (audioManager == null) {
      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    requestAudioFocus();
    tvVoiceDuration.setText("00s");
    ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
    // The tick is posted before the recorder is set up; the catch block removes it again if setup
    // fails.
    handler.postDelayed(progressRunnable, 1000);
    recorder = null;
    recorder = new MediaRecorder();
    try {
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      recorder.setAudioChannels(1);
      recorder.setAudioEncodingBitRate(128000);
      recorder.setAudioSamplingRate(44100);
      // The file name is fixed, so each new recording overwrites the previous one.
      audioPath = StorageUtils.getStorageDir(this, StorageConfig.videoDir) + "/Ateen_Audio.mp3";
      recorder.setOutputFile(audioPath);
      recorder.prepare();
      recorder.start();
      recording = true;
      startVoiceAnimation();
    } catch (Exception e) {
      e.printStackTrace();
      recording = false;
      stopVoiceAnimation();
      recordSeconds = 0;
      handler.removeCallbacks(progressRunnable);
      resetRecord();
      showToast("请先开通录音权限");
      // A setup failure is treated as missing microphone permission; onGranted does nothing, so
      // the user must tap again to record, while a denial offers a dialog leading to the app
      // settings.
      ClubUtils.requestPermissionsForActivity(
        this,
        "录音功能需要手机的麦克风权限",
        PermissionList.getRecordAudioPermissions(),
        new ClubUtils.PermissionCallback() {
          @Override
          public void onGranted() {
          }

          @Override
          public void onDenied() {
            DialogUtils.createConfirmDialog(SongOrderRecorderActivity.this, "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialog, which) -> {
              ClubUtils.openAppSettings(SongOrderRecorderActivity.this);
              dialog.dismiss();
            }).show();
          }
        }
      );
    }
  }

  private AnimationDrawable voiceAnimation;
  public void startVoiceAnimation(){
    ivVoice.setImageResource(R.drawable.animation_voice_icon);
    voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
    voiceAnimation.start();
  }

  public void stopVoiceAnimation(){
    if (voiceAnimation != null) {
      voiceAnimation.stop();
    }
    ivVoice.setImageResource(R.mipmap.voice_00);
  }

  /**
   * The player is only stopped here, not released; the next playRecord or onDestroy releases it.
   */
  private void stopPlay() {
    abandonAudioFocus();
    ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
    handler.removeCallbacks(progressRunnable);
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

  private void stopRecord() {
    abandonAudioFocus();
    if (recording) {
      try {
        recorder.stop();
        recorder.release();
      } catch (RuntimeException ex) {
        ex.printStackTrace();
      }
    }
    handler.removeCallbacks(progressRunnable);
    stopVoiceAnimation();
    recording = false;
    // A recording shorter than minDuration is thrown away; otherwise the clip is kept and the
    // cancel and send buttons appear.
    if (recordSeconds < minDuration) {
      showToast("录制时长不足5秒，请重新录制");
      resetRecord();
    } else {
      ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
      recorded = true;
      ivCancelRecord.setVisibility(View.VISIBLE);
      ivSendVoice.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  protected void initData() {

  }

  /**
   * Builds the focus listener and, on API 26 and above, a transient focus request; the listener
   * ignores focus changes.
   */
  @Override
  protected void initPresenter() {
    super.initPresenter();
    TitleBarHelper titleHelper = new TitleBarHelper(this);
    titleHelper.setTitle("接单");

    focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public void onAudioFocusChange(int focusChange) {
      }
    };
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        .setWillPauseWhenDucked(true)
        .setAcceptsDelayedFocusGain(true)
        .setOnAudioFocusChangeListener(focusChangeListener)
        .build();
    }
  }

  /**
   * Mirrors requestAudioFocus, using the same request or listener so the right focus entry is
   * dropped.
   */
  private void abandonAudioFocus() {
    if (audioManager == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      audioManager.abandonAudioFocusRequest(focusRequest);
    } else {
      audioManager.abandonAudioFocus(focusChangeListener);
    }
  }

  /**
   * Releases the player, sensor binder and recorder, then stops the countdown so no tick arrives
   * after destruction.
   */
  @Override
  public void onDestroy() {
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
    countDownHandler.stopCountDown();
    super.onDestroy();
  }

  /**
   * Leaving the screen stops any running recording, and resetRecord then discards the clip, even a
   * finished one.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (recording) {
      try {
        recorder.stop();
        recorder.release();
      } catch (RuntimeException ex) {
        ex.printStackTrace();
      }
      recording = false;
      abandonAudioFocus();
      stopVoiceAnimation();
      handler.removeCallbacks(progressRunnable);
    }
    resetRecord();
  }
}
