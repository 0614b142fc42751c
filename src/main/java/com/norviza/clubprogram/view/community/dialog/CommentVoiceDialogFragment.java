/*
 * Records a short voice reply from the microphone, lets the user play it back, and uploads it so
 * the presenter can submit it either as a comment grab or as a song-order grab. One of two factory
 * methods fills the arguments Bundle, onViewCreated copies them into fields, and the song flag
 * later picks the presenter call. A single Handler runnable drives both the recording counter and
 * the playback countdown, while the recorded and recording flags decide what a tap on the center
 * icon does. Upload results come back through MediaUploader.UploadListener and presenter results
 * through GrabView, which hand data to GrabListener and close the dialog.
 */
package com.norviza.clubprogram.view.community.dialog;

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

import app.contract.GrabPresenter;
import app.contract.GrabView;
import app.glide.StorageConfig;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;

import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.club.GrabData;
import com.norviza.clubprogram.entiy.club.SongOrderGrabData;
import com.norviza.clubprogram.utils.AudioSensorBinder;

import goodnight.not.club.R;

import java.util.Objects;
import app.util.ClickThrottle;

public class CommentVoiceDialogFragment extends BaseMvpDialogFragment<GrabPresenter> implements GrabView, MediaUploader.UploadListener {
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
     * Must be set through setListener before any grab succeeds, because onGrabSuccess and
     * onSongOrderGrabSuccess call it without a null check.
     */
    private GrabListener listener;
    private String targetId;
    private int type;
    private String targetName;
    private String userId;
    private int contentType;
    private int sex;

    /**
     * Set only by newSongOrderInstance; when true, onSuccess sends songOrderId and commentId
     * instead of the comment fields.
     */
    private boolean song = false;
    private long songOrderId;
    private long commentId;
    /**
     * Reschedules itself before doing any work, so it keeps ticking every second until some path
     * calls removeCallbacks. While not yet recorded it counts duration up and stops recording at
     * 60 seconds; a duration of 7 shows as 07s and 12 as 12s. After recording it counts
     * remainingSeconds down from the value startPlayback copied out of duration, and calls
     * stopRecording once that falls below zero.
     */
    private Runnable durationTimer = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            if (!recorded) {
                duration++;
                tvVoiceDuration.setText((duration < 10 ? "0" : "") + duration + "s");
                if (duration >= 60) {
                    stopRecording();
                }
            } else {
                if (remainingSeconds < 0) stopRecording();
                remainingSeconds--;
            }
        }
    };
    private Handler handler = new Handler();

    // 录音相关的变量
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    private AudioSensorBinder audioSensorBinder = null;
    /**
     * Points at the output file from the moment startRecording configures the recorder;
     * resetRecording sets it back to null, and the send button and startPlayback both check for
     * that null.
     */
    public String voicePath = null;
    /**
     * Whole seconds counted by durationTimer; it feeds the length check on send and the duration
     * query value appended to the uploaded url.
     */
    private int duration = 0;
    private int remainingSeconds = 0;
    /**
     * True only between a successful recorder.start and stopRecording; recorded, by contrast,
     * becomes true in stopRecording and switches the center icon from recording to playback.
     */
    private boolean recording = false;
    private boolean recorded = false;
    private AnimationDrawable voiceAnimation;

    public static CommentVoiceDialogFragment newCommentInstance(String targetId, int type, String targetName, String userId, int contentType, int sex) {
        CommentVoiceDialogFragment fragment = new CommentVoiceDialogFragment();
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putInt("type", type);
        args.putString("targetName", targetName);
        args.putString("userId", userId);
        args.putInt("contentType", contentType);
        args.putInt("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentVoiceDialogFragment newSongOrderInstance(boolean song, long songOrderId, long commentId, String targetName) {
        CommentVoiceDialogFragment fragment = new CommentVoiceDialogFragment();
        Bundle args = new Bundle();
        args.putString("targetName", targetName);
        args.putBoolean("song", song);
        args.putLong("songOrderId", songOrderId);
        args.putLong("commentId", commentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重置录音状态
     */
    private void resetRecording() {
        // Does not touch the recording flag or the timer, so a caller that may be mid-recording
        // stops it first, as onPause does.
        if (player != null && player.isPlaying()) stopPlayback();
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        voicePath = null;
        recorded = false;
        duration = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }

    /**
     * 播放录音
     */
    private void startPlayback() {
        // A null path means the recording was discarded or never set up, so the dialog is closed
        // rather than left in playback mode.
        if (voicePath == null) {
            showToast("出错，请重新录制");
            dismiss();
            return;
        }
        remainingSeconds = duration;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
        // Any previous player and sensor binder are released before new ones are built, so each
        // tap starts from a fresh MediaPlayer on the same file.
        if (player != null) player.release();
        player = null;
        if (audioSensorBinder != null) audioSensorBinder.release();
        audioSensorBinder = null;
        player = new MediaPlayer();
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) activity, player);
        audioSensorBinder.switchAudioRoute();

        try {
            // When the file ends on its own, this resets the icon and removes the countdown.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            player.setDataSource(voicePath);
            player.prepare();
            player.start(); //开始播放
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
            ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
            return;
        }

        //计时器开始
        handler.postDelayed(durationTimer, 1000);
    }

    /**
     * The player is stopped, not released, so later isPlaying checks still work; the next
     * startPlayback or onDestroyView releases it.
     */
    private void stopPlayback() {
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        // Removing the runnable ends the playback countdown started by startPlayback.
        handler.removeCallbacks(durationTimer);
        if (player == null) {
            showToast("您还没播放任何音频");
        } else {
            player.stop();
        }
    }

    /**
     * The timer is posted before the recorder is configured, so the catch block must remove it
     * again when setup fails.
     */
    private void startRecording() { //点击了开始录音
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);

        // 开始计时
        handler.postDelayed(durationTimer, 1000);

        // 开始录音
        recorder = null;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); //从麦克风采集
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS); //保存文件格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128000);
            recorder.setAudioSamplingRate(44100);
            // The file name is fixed, so every new recording overwrites the previous one in the
            // same storage directory.
            String audioFileName = StorageUtils.getStorageDir(activity, StorageConfig.videoDir) + "/Ateen_Audio.mp3";// 保存文件地址
            // voicePath is assigned before prepare; if prepare or start throws, resetRecording in
            // the catch block clears it again.
            this.voicePath = audioFileName;
            recorder.setOutputFile(audioFileName);
            recorder.prepare();
            recorder.start();// 开始录音
            recording = true;
            startVoiceAnimation();
        } catch (Exception e) {
            // Any setup failure is treated as a missing microphone permission: state is rolled
            // back and a permission request follows.
            e.printStackTrace();
            recording = false;
            stopVoiceAnimation();
            duration = 0;
            handler.removeCallbacks(durationTimer);
            resetRecording();
            showToast("请先开通录音权限");

            ClubUtils.requestPermissionsForActivity(getActivity(), "录音功能需要手机的麦克风权限", PermissionList.getRecordAudioPermissions(),
                    new ClubUtils.PermissionCallback() {
                        // Nothing happens on grant; the user taps the center icon again to record.
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied() {
                            // On denial, a confirm dialog offers to open the app settings screen
                            // and closes itself afterwards.
                            DialogUtils.createConfirmDialog(getActivity(), "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", this::openSettingsAndDismiss).show();
                        }

                        private void openSettingsAndDismiss(DialogInterface dialog, int which) {
                            ClubUtils.openAppSettings(getActivity());
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void stopRecording() { //停止录音
        // MediaRecorder.stop throws a RuntimeException when no valid data was captured; it is
        // caught so the UI still switches to the recorded state.
        if (recording) {
            try {
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacks(durationTimer);
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        // Marking recorded even after a caught stop failure makes the send and cancel buttons
        // appear; the 5-second check on send still applies.
        recorded = true;
        recording = false;
        stopVoiceAnimation();
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    @Override
    protected GrabPresenter createPresenter() {
        return new GrabPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout params are ignored; onStart
        // sets the window width instead.
        return inflater.inflate(R.layout.dialog_fragment_comment_voice, null);
    }

    @Override
    public void onDestroyView() {
        // Releases player, binder and recorder together, since stopPlayback only stops the player.
        if (player != null) player.release();
        player = null;
        if (audioSensorBinder != null) audioSensorBinder.release();
        audioSensorBinder = null;
        if (recorder != null) recorder.release();
        recorder = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A recording in progress is stopped first, then resetRecording discards even a finished
        // recording, so returning to the dialog always starts from the record state.
        if (recording) {
            stopRecording();
            stopVoiceAnimation();
            handler.removeCallbacks(durationTimer);
        }
        resetRecording();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams params = window.getAttributes();
        // Width is set to the full screen pixel width; with the transparent background, the layout
        // supplies its own visible area.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @OnClick({R.id.layout_container, R.id.iv_center_icon, R.id.iv_cancel_record, R.id.iv_send_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_container:
                dismiss();
                break;
            // The center icon acts as a three-state toggle: idle starts recording, recording stops
            // it, and once recorded it starts or stops playback.
            case R.id.iv_center_icon:
                if (!recorded) {
                    if (!recording) {
                        startRecording();
                    } else {
                        stopRecording();
                    }
                } else {
                    if (player != null && player.isPlaying()) {
                        //如果在播放录音
                        stopPlayback();
                    } else {
                        startPlayback();
                    }
                }
                break;
            case R.id.iv_cancel_record:
                resetRecording();
                break;
            case R.id.iv_send_voice:
                // A send only proceeds when ClickThrottle.isFastClick returns false.
                if (!ClickThrottle.isFastClick()) {
                    if (voicePath != null) {
                        // Recordings under 5 counted seconds are refused: a duration of 4 shows
                        // the toast, while 5 or more goes on to upload.
                        if (duration < 5) {
                            showToast("语音不能小于5秒");
                            return;
                        }
                        if (player != null && player.isPlaying()) stopPlayback();
                        showProgress("发送中");
                        // This fragment is the upload listener, so the result arrives in onSuccess
                        // or onFailure; onFailure closes the progress shown above.
                        MediaUploader.getInstance().uploadMedia("voice-verification", voicePath, 1, this);
                    } else {
                        showToast("请先录音");
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments neither factory method was used, so the dialog closes instead of
        // running with empty fields.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        targetId = getArguments().getString("targetId");
        type = getArguments().getInt("type", 0);
        targetName = getArguments().getString("targetName");
        userId = getArguments().getString("userId");
        contentType = getArguments().getInt("contentType", 0);
        sex = getArguments().getInt("sex", 0);
        // Keys the chosen factory did not set fall back to defaults here; a song-order instance,
        // for example, leaves targetId and userId null and type 0.
        song = getArguments().getBoolean("song", false);
        songOrderId = getArguments().getLong("songOrderId", 0);
        commentId = getArguments().getLong("commentId", 0);

        // contentType 1 selects the summon-reply wording; every other value gets the post-reply
        // wording.
        if (contentType == 1) {
            TextView tvTitle = view.findViewById(R.id.tv_voice_title);
            tvTitle.setText("请通过声音回复召唤");
            TextView tvContent = view.findViewById(R.id.tv_voice_content);
            tvContent.setText("请录制超过5s的音频\n根据召唤内容进行回复，优质的回复可提升98%的接单率");
        } else {
            TextView tvTitle = view.findViewById(R.id.tv_voice_title);
            tvTitle.setText("请根据帖子内容进行回复");
            TextView tvContent = view.findViewById(R.id.tv_voice_content);
            tvContent.setText("请录制超过5s的音频\n优质的回复更容易获得小哥哥的青睐");
        }
    }

    @Override
    public boolean isCancelled() {
        // Reports not cancelled on every call.
        return false;
    }

    @Override
    public void setUploading(boolean uploading) {
    }

    @Override
    public void onProgress(int fileType, long currentSize, long totalSize) {
    }

    @Override
    public void onSuccess(String url, int fileType, int width, int height, int uploadedDuration) {
        // The presenter call is posted to the UI thread through the host activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment's own duration field is appended, not the uploadedDuration
                // argument; a url ending in a.aac with 8 counted seconds becomes a.aac?duration=8.
                String finalUrl = url + "?duration=" + duration;
                // song picks the presenter method, and its result comes back in
                // onSongOrderGrabSuccess or onGrabSuccess.
                if (song) {
                    presenter.grabSongOrder(songOrderId, commentId, 2, finalUrl, null);
                } else {
                    presenter.grab(2, targetId, type, finalUrl, null, userId, contentType, sex);
                }
            }
        });
    }

    @Override
    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the progress shown in the send branch and keeps the recording, so the
                // user can send again.
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });
    }

    @Override
    public void onGrabSuccess(GrabData data) {
        // The listener gets the result before the dialog closes.
        listener.onGrabbed(data);
        dismiss();
    }

    public void setListener(GrabListener listener) {
        this.listener = listener;
    }

    //开启录音播放动画
    public void startVoiceAnimation() {
        ivVoice.setImageResource(R.drawable.animation_voice_icon);
        // The drawable set above must be an AnimationDrawable for this cast to succeed.
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
        voiceAnimation.start();
    }

    //停止录音播放动画
    public void stopVoiceAnimation() {
        // The null check covers a stop before any animation was started, such as from the
        // startRecording failure path.
        if (voiceAnimation != null) voiceAnimation.stop();
        ivVoice.setImageResource(R.mipmap.voice_00);
    }

    @Override
    public void onSongOrderGrabSuccess(SongOrderGrabData data) {
        listener.onSongOrderGrabbed(data);
        dismiss();
    }

    /**
     * Implemented by the host to receive the presenter result; the dialog dismisses itself right
     * after each call.
     */
    public interface GrabListener {
        void onGrabbed(GrabData data);

        void onSongOrderGrabbed(SongOrderGrabData data);
    }
}
