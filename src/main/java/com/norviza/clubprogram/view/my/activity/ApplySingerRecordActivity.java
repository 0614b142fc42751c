/*
 * Collects a singer application made of three parts: a song name typed into a field capped at 40
 * characters, a voice take recorded with MediaRecorder and uploaded through MediaUploader, and a
 * cover image picked in an image picker and uploaded the same way. Clicks arrive in onViewClicked,
 * where one center button moves the record panel through idle, recording, finished take and
 * preview playback. The flags isRecording and hasRecording steer that cycle, and a one-second
 * Handler tick shares the duration and count fields with it. Upload results return in onSuccess or
 * onFailure, keyed by file type 1 for audio and 2 for the cover, and store the addresses that
 * validateSubmission checks before the presenter submits them.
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
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.glide.StorageConfig;
import app.picker.ImagePickerHelper;
import app.presenter2.ApplyFormPresenter;
import app.presenter2.ApplyFormView;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.widget.CircularProgressView;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

import java.util.List;

/**
 * Serves as the presenter's view, receiving the apply result or error, and as the upload listener
 * for both the voice take and the cover image.
 */
public class ApplySingerRecordActivity extends BaseMvpActivity<ApplyFormPresenter> implements ApplyFormView, MediaUploader.UploadListener {


    @BindView(R.id.tv_sample)
    TextView sampleTv;
    @BindView(R.id.img_cover)
    ImageView coverImg;
    @BindView(R.id.layout_photo)
    FrameLayout viewRealPhoto;
    @BindView(R.id.iv_photo)
    RoundRectImageView imgRealPhoto;
    @BindView(R.id.iv_close_voice)
    ImageView imgCloseVoiceItem;
    @BindView(R.id.iv_voice)
    LottieAnimationView voicePlayAnim;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_voice_control)
    ImageView imgVoiceControl;
    @BindView(R.id.layout_voice)
    FrameLayout realVoiceLayout;
    @BindView(R.id.view_start_record)
    LinearLayout startRecordView;
    @BindView(R.id.et_content)
    EditText contentEd;
    @BindView(R.id.progress_bar_play)
    CircularProgressView progressBarPlay;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.view_record)
    FrameLayout recordLayout;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;
    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.img_voice)
    ImageView ivVoice;

    /**
     * True while the record panel is open; onBackPressed ignores back presses until it is false
     * again.
     */
    private boolean isRecordLayerShown = false;         //录音主界面是否展示
    /**
     * Uploaded voice address with the take's length appended; null until an audio upload succeeds
     * and after the voice card is closed.
     */
    private String audioUrl;
    private String coverUrl;
    /**
     * Applied through TextLengthUtils.MaxLengthFilter in initPresenter.
     */
    private int maxNameLength = 40;
    /**
     * One tick per second, serving two modes chosen by hasRecording: it counts recording seconds
     * while no finished take exists, and it drives the preview progress ring once one does.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before any stop check, so the stop paths rely on
            // removeCallbacks to cancel this pending tick.
            handler.postDelayed(this, 1000);
            if (!hasRecording) { // 录制中，最长300秒
                duration++;
                // Pads single digits, so 7 shows as "07s" and 12 as "12s"; reaching 300 stops the
                // recorder.
                tvVoiceDuration.setText(duration < 10 ? ("0" + duration) + "s" : duration + "s");
                if (duration >= MAX_DURATION) {
                    stopRecording();
                }
            } else {
                if (count < 0) stopRecording();
                count--;
                progressBarPlay.setVisibility(View.VISIBLE);
                // playVoice sets count to duration, so for a 40-second take the first tick leaves
                // count 39 and progress (40-39)*100/40 = 2; the clamps keep the value within 0 to
                // 100.
                int progress = (duration - count) * 100 / duration;
                progress = Math.min(progress, 100);
                progress = Math.max(progress, 0);
                progressBarPlay.setProgress(progress);
            }
        }
    };

    /**
     * 校验提交信息，返回错误提示
     */
    private String validateSubmission() {
        // Checks run in a fixed order (name, then audio, then cover), so only the first missing
        // item is reported; null means all three are present.
        if (contentEd.getText().toString().length() == 0) {
            return "请输入歌曲名";
        }

        if (TextLengthUtils.isEmptyOrNull(audioUrl)) {
            return "请提交录制歌曲";
        }

        if (TextLengthUtils.isEmptyOrNull(coverUrl)) {
            return "请上传歌单";
        }
        return null;
    }

    @Override
    public void onApplySuccess() {
        // Opens the status screen and closes this one, so back from there does not return to the
        // form.
        startActivity(new Intent(this, SingerStatusActivity.class));
        showToast("申请成功");
        finish();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }


    @Override
    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
        // Posted to the main thread so the progress dialog and toast are handled there whichever
        // thread reports the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });
    }

    @Override
    public void showApplyError(String errorMessage) {
        showToast( errorMessage);
    }

    @Override
    protected ApplyFormPresenter createPresenter() {
        return new ApplyFormPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_singer_record;
    }

    @Override
    protected void initData() {
        new TitleBarHelper(this);
        // Minimum take length in seconds, enforced both when recording stops and again before the
        // take is sent.
        MIN_RECORD_DURATION_SECOND = 30;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Created when the activity is constructed, so its ticks run on that thread's looper and may
     * touch views.
     */
    private Handler handler = new Handler();
    private MediaRecorder recorder = null;

    private int duration = 0; // 录制时长
    /**
     * Playback seconds remaining, counted down by the tick during preview.
     */
    private int count = 0; // 播放本地录音的计数器
    /**
     * True only between a successful recorder.start() and the next stop, so the recorder is never
     * stopped twice.
     */
    private boolean isRecording = false; // 对应 recorder
    /**
     * True once a take of at least the minimum length is finished; it switches the tick and the
     * center button to playback mode.
     */
    private boolean hasRecording = false; // 对应 声音
    private static final int MAX_DURATION = 5 * 60;//录音最大时长，单位：秒

    private MediaPlayer player = null;
    private AudioSensorBinder audioSensorBinder = null;
    /**
     * Local path of the current take; null when there is none, which blocks preview, sending and
     * voice-card playback.
     */
    public String audio = null;
    @Override
    public void onSuccess(String url, int fileType, int width, int height, int uploadedDuration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                if (fileType == 1) {
                    // The recorded length in seconds travels with the uploaded address as a query
                    // parameter. Example: url "a", duration 45 gives "a?duration=45". fileType 1
                    // and 2 match the flags passed to the uploader for the audio (in
                    // onViewClicked) and the cover (in onActivityResult).
                    audioUrl = url + "?duration=" + duration;
                    // A successful audio upload closes the record panel, clears its flag so back
                    // works again, and swaps the start-record entry for the voice card.
                    recordLayout.setVisibility(View.GONE);
                    isRecordLayerShown = false;
                    startRecordView.setVisibility(View.GONE);
                    realVoiceLayout.setVisibility(View.VISIBLE);
                    tvDuration.setText(duration + "''");
                } else if (fileType == 2) {
                    coverUrl = url;
                    viewRealPhoto.setVisibility(View.VISIBLE);
                    coverImg.setVisibility(View.GONE);
                    ImageLoader.loadImageDefault(imgRealPhoto, url);
                }
                refreshConfirmButton();
            }
        });
    }

    @Override
    public void onProgress(int fileType, long currentSize, long totalSize) {

    }

    @Override
    public void setUploading(boolean uploading) {

    }

    public void showRecordingAnimation() {
        ivVoice.setImageResource(R.drawable.animation_voice_icon);
        // The drawable is cast after it is set from an animation resource, and kept so
        // hideRecordingAnimation can stop it.
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
        voiceAnimation.start();
    }

    private AnimationDrawable voiceAnimation;

    public void hideRecordingAnimation() {
        // Null when no recording has started yet, for example when the first start fails before
        // the animation is shown.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        ivVoice.setImageResource(R.mipmap.voice_00);
    }

    // ================== 音频焦点管理 ==================
    private AudioManager audioManager;
    /**
     * Passed to the pre-Android 8 focus calls; created in initPresenter.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Built only on Android 8 and later, where requestAudioFocus and abandonAudioFocus use it.
     */
    private AudioFocusRequest focusRequest;

    /**
     * 播放语音
     */
    private void playVoice() {
        // requestAudioFocus returns early without a manager, so it is fetched first.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        // 请求音频焦点
        requestAudioFocus();

        if (audio == null) {
            showToast("出错，请重新录制");
            resetVoiceState();
            return;
        }
        // Starts the countdown the tick uses for the progress ring.
        count = duration;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);

        // The player and sensor binder are released and rebuilt on each preview, so every preview
        // starts from the beginning of the file.
        if (player != null) player.release();
        player = null;
        if (audioSensorBinder != null) audioSensorBinder.release();
        audioSensorBinder = null;
        player = new MediaPlayer();
        audioSensorBinder = new AudioSensorBinder(this, player);
        audioSensorBinder.switchAudioRoute();

        try {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            player.setDataSource(audio);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
            stopPlayback();
            return;
        }

        // The tick is scheduled only after playback has started.
        handler.postDelayed(runnable, 1000);
    }
    /**
     * 开始录制
     */
    private void startRecording() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        requestAudioFocus();
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        // Ticks begin before the recorder is prepared; the failure branch removes them again.
        handler.postDelayed(runnable, 1000);
        // 开始录制
        recorder = null;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // AAC in an ADTS stream, mono, 128 kbit/s at 44.1 kHz.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128000);
            recorder.setAudioSamplingRate(44100);
            audio = StorageUtils.getStorageDir(this, StorageConfig.videoDir) + "/Ateen_Audio.mp3";
            recorder.setOutputFile(audio);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            showRecordingAnimation();
        } catch (Exception ex) {
            // Any failure to set up or start the recorder is reported as a missing microphone
            // permission, after the counters and icons are reset.
            ex.printStackTrace();
            isRecording = false;
            hideRecordingAnimation();
            duration = 0;
            handler.removeCallbacks(runnable);
            resetVoiceState();
            showToast("请先开通录音权限");
            ClubUtils.requestPermissionsForActivity(this, "录音功能需要手机的麦克风权限",
                    PermissionList.getAudioPermissions(), new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied() {
                            // On denial the user is offered a dialog that opens the app's system
                            // settings.
                            DialogUtils.createConfirmDialog(ApplySingerRecordActivity.this, "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？",
                                    (dialog, which) -> goToSettings(dialog, which)
                            ).show();
                        }

                        private void goToSettings(DialogInterface dialog, int which) {
                            ClubUtils.openAppSettings(ApplySingerRecordActivity.this);
                            dialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Ends preview playback; also called from the completion listener and the failure branch of
     * playVoice.
     */
    private void stopPlayback() {
        abandonAudioFocus();
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        handler.removeCallbacks(runnable);
        if (player == null) {
            showToast("您还没播放任何音频");
        } else {
            // The player is stopped but not released; playVoice or onDestroy releases it later.
            player.stop();
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
    }

    private void requestAudioFocus() {
        // Does nothing until playVoice or startRecording has fetched the manager.
        if (audioManager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            // Before Android 8 the same transient exclusive gain is asked for on the music stream.
            audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    private void stopRecording() {
        abandonAudioFocus();

        // The guard keeps the recorder from being stopped when start never succeeded.
        // MediaRecorder.stop throws RuntimeException when no valid data was captured, which is
        // caught so cleanup below still runs.
        if (isRecording) {
            try {
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacks(runnable);
        hideRecordingAnimation();
        isRecording = false;

        // The tick has already counted the seconds: stopping at 25 gives a toast and discards the
        // take, while stopping at 30 or more keeps it and shows the cancel and send buttons.
        if (duration < MIN_RECORD_DURATION_SECOND) {
            showToast("录制时长不足" + MIN_RECORD_DURATION_SECOND + "秒，请重新录制");
            resetVoiceState();
        } else {
            ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
            hasRecording = true;
            ivCancelRecord.setVisibility(View.VISIBLE);
            ivSendVoice.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 重置声音状态
     */
    private void resetVoiceState() {
        // Clears the take and returns the panel to its "tap to record" state; it does not stop the
        // recorder, so callers handle isRecording themselves.
        if (player != null && player.isPlaying()) {
            stopPlayback();
        }
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        audio = null;
        hasRecording = false;
        duration = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }



    /**
     * Voice-card control, shared with preview through the same player field; it stops rather than
     * pauses, so the next start begins again from the start.
     */
    private void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (voicePlayAnim != null)
            voicePlayAnim.cancelAnimation();
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
    }

    private void startPlayback() {
        // Plays the local take file, not the uploaded address, and returns silently when no take
        // is kept.
        if (TextLengthUtils.isEmptyOrNull(audio)) return;
        voicePlayAnim.playAnimation();
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        // Any existing player is released first, so the null check below always holds and a fresh
        // player is built each time.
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
                        pausePlayback();
                    }
                });
                player.setDataSource(audio);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                player = null;
                pausePlayback();
            }
        }
    }

    /**
     * 刷新确认按钮
     */
    private void refreshConfirmButton(){
        // Only restyles the button; it stays clickable, and a click validates again and toasts the
        // first missing item.
        String check = validateSubmission();
        if (TextLengthUtils.isEmptyOrNull(check)) {
            confirmTv.setTextColor(getResources().getColor(R.color.white));
            confirmTv.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
        } else {
            confirmTv.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
            confirmTv.setBackgroundResource(R.drawable.pink_sure_gradient_shape_disable_bg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 96 is the request code used when the image picker is launched from the cover click.
            if (requestCode == 96) {
                List<MediaFile> mediaList = data.getParcelableArrayListExtra("selectMedias");
                if (mediaList != null && mediaList.size() > 0) {
                    // Only the first selected item is used; the picker is limited to one image.
                    MediaFile mediaFile = mediaList.get(0);
                    showProgress("处理中");
                    //上传图片
                    MediaUploader.getInstance().uploadMediaWithFlag("singers/images", mediaFile.getPath(), 2,true, ApplySingerRecordActivity.this);
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.setTitle("申请点唱歌手");
        // The close icon on the voice card is made visible here; clicking it discards the uploaded
        // take.
        imgCloseVoiceItem.setVisibility(View.VISIBLE);

        // Lottie animation played on the voice card during playback.
        voicePlayAnim.setAnimation("voicenew.json");

        InputFilter[] filters = {new TextLengthUtils.MaxLengthFilter(maxNameLength)};    //最大长度
        contentEd.setFilters(filters);

        // 初始化音频焦点监听器
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        // 创建音频焦点请求（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Focus request for Android 8 and later, with transient exclusive gain and delayed
            // gain accepted.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
        }
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the song name restyles the confirm button.
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Set to 30 in initData; read by stopRecording and the send click.
     */
    private int MIN_RECORD_DURATION_SECOND ;

    @Override
    public void onBackPressed() {
        // Back is ignored while the record panel is open; the panel closes through its bottom
        // close button or a successful upload.
        if (!isRecordLayerShown)    //录音功能界面收起来才能退出
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Player, sensor binder and recorder are released before the base class finishes
        // destroying the activity.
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

    /**
     * Leaving the screen discards any take that has not been sent. An uploaded take is kept, so the
     * voice card can still play it; only its playback stops.
     */
    @Override
    public void onPause() {
        super.onPause();
        // An interrupted recording is stopped without the minimum-length check in stopRecording,
        // because the take is discarded below anyway.
        if (isRecording) {
            try {
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            isRecording = false;
            abandonAudioFocus();
            hideRecordingAnimation();
            handler.removeCallbacks(runnable);
        }
        // Without an uploaded address the take is cleared; with one only the voice-card playback
        // stops.
        if (TextLengthUtils.isEmptyOrNull(audioUrl)) {
            resetVoiceState();
        } else {
            pausePlayback();
        }
    }

    @OnClick({R.id.view_start_record, R.id.iv_cancel_record, R.id.tv_confirm, R.id.tv_sample, R.id.img_cover, R.id.delete_photo, R.id.iv_center_icon,
            R.id.iv_send_voice, R.id.iv_close_voice, R.id.iv_close_voice_bottom, R.id.layout_voice})
    public void onViewClicked(View v) {
        // Each id is listed in the OnClick annotation above, which routes these clicks here.
        switch (v.getId()) {
            case R.id.tv_confirm:
                String check = validateSubmission();
                if (TextLengthUtils.isEmptyOrNull(check)) {
                    // The presenter reports back through onApplySuccess or showApplyError.
                    presenter.submitApply(contentEd.getText().toString(), audioUrl, coverUrl);
                } else {
                    showToast(check);
                }
                break;
            case R.id.img_cover:
                // Asks for storage permission, then opens the picker for a single cropped image,
                // with the camera allowed; the result arrives in onActivityResult with code 96.
                ClubUtils.requestPermissionsForActivity(this, "获取手机图片，需要您手机的存储权限",
                        PermissionList.getStoragePermissions(), new ClubUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ImagePickerHelper.getInstance()
                                        .setSavePath("返回")
                                        .setShowVideo(false)
                                        .setCameraEnabled(true)
                                        .setPreviewEnabled(true)
                                        .setFilterGif(false)
                                        .setMaxCount(1)
                                        .setCropEnabled(true)
                                        .setImageLoader(new GlideImageEngine());

                                Intent intent = new Intent(ApplySingerRecordActivity.this, ImagePickerActivity.class);
                                startActivityForResult(intent, 96);
                            }

                            @Override
                            public void onDenied() {
                            }
                        });

                break;
            case R.id.tv_sample:
                // Shows a local sample image of a song list through the video screen.
                VideoActivity.startWithLocalPic(ApplySingerRecordActivity.this, R.mipmap.song_list_demo, 0);
                break;
            case R.id.delete_photo:
                // Removing the cover shows the add-cover image again and greys out the confirm
                // button.
                viewRealPhoto.setVisibility(View.GONE);
                coverImg.setVisibility(View.VISIBLE);
                coverUrl = null;
                refreshConfirmButton();
                break;
            case R.id.iv_close_voice:
                // Discards the uploaded take: the address is cleared, the local take is reset and
                // the start-record entry returns.
                startRecordView.setVisibility(View.VISIBLE);
                audioUrl=null;
                resetVoiceState();
                realVoiceLayout.setVisibility(View.GONE);
                refreshConfirmButton();
                break;
            case R.id.view_start_record:
                // Opening the panel blocks back presses until it is closed.
                isRecordLayerShown = true;
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close_voice_bottom:
                isRecordLayerShown = false;
                recordLayout.setVisibility(View.GONE);
                resetVoiceState();
                //录制过程中关闭停止录制
                if (isRecording)
                    stopRecording();
                break;
            case R.id.iv_cancel_record:
                // Clears the ring, then drops the finished take so a new one can be recorded.
                progressBarPlay.setProgress(0);
                resetVoiceState();
                break;
            case R.id.iv_center_icon:
                // One button, four actions: start or stop recording while no take is kept, then
                // play or stop the preview once one is.
                if (!hasRecording) {
                    if (!isRecording) {
                        startRecording();
                    } else {
                        stopRecording();
                    }
                } else { //试听
                    if (player != null && player.isPlaying()) {
                        stopPlayback();
                    } else { //播放
                        playVoice();

                    }
                }
                // Clears the ring on every press; the tick fills it again during preview.
                progressBarPlay.setProgress(0);
                break;
            case R.id.iv_send_voice:
                progressBarPlay.setProgress(0);
                // Checks the take path and minimum length again before anything is uploaded.
                if (audio == null) {
                    showToast("请先录音");
                    return;
                }

                if (duration < MIN_RECORD_DURATION_SECOND) {
                    showToast("语音不能小于" + MIN_RECORD_DURATION_SECOND + "秒");
                    break;
                }

                // Preview is stopped before uploading so its tick and player do not keep running.
                if (player != null && player.isPlaying()) {
                    stopPlayback();
                }
                showProgress("上传中");
                // Uploads with flag 1. The result arrives in onSuccess or onFailure, and both
                // dismiss the progress dialog.
                MediaUploader.getInstance().uploadMedia("singers/audios", audio, 1, ApplySingerRecordActivity.this);
                break;
            case R.id.layout_voice:
                // Toggles voice-card playback of the kept take.
                if (player != null && player.isPlaying()) {
                    pausePlayback();
                } else { // 播放
                    startPlayback();
                }
                break;
        }
    }
}
