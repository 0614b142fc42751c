/*
 * Runs a dialog where a user who has taken a chat order records a voice reply, listens to it,
 * uploads it and sends it as a chat message. The start-record entry opens the recorder panel, the
 * centre icon starts or stops recording and then plays the take back, and the send button uploads
 * the file. A successful upload stores replyUrl, voicePath and voiceSeconds and returns to the
 * home view, where the reply button hands them to the presenter. Recording and review playback
 * share one Handler and one timerTask, with isRecording and isRecordDone choosing what each tick
 * does. The presenter's result calls the ReplyCallback and closes the dialog.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat2.ChatMessagePresenter;
import app.chat2.ChatMessageView;
import app.dialog2.CommonWarningDialog;
import app.glide.StorageConfig;
import app.util.ClickThrottle;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;
import app.util.TextLengthUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.entiy.summon.VoiceMessageBean;

import goodnight.not.club.R;

import java.io.File;
import java.util.Objects;

/**
 * Implements ChatMessageView so that ChatMessagePresenter can report the send result back through
 * onMessageSent or showMessageError.
 */
public class VoiceOrderReplyDialogFragment extends BaseMvpDialogFragment<ChatMessagePresenter> implements ChatMessageView {
    @BindView(R.id.layout_voice_all)
    RelativeLayout layoutVoiceAll;
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;
    @BindView(R.id.iv_voice_bottom)
    ImageView ivVoiceBottom;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_voice_title)
    TextView tvVoiceTitle;
    @BindView(R.id.tv_reply)
    TextView tvReplay;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    @BindView(R.id.view_start_record)
    LinearLayout viewStartRecord;
    @BindView(R.id.tv_order_content)
    TextView tvOrderContent;
    @BindView(R.id.layout_voice)
    FrameLayout layoutVoiceItem;
    @BindView(R.id.iv_voice)
    LottieAnimationView ivVoiceContent;
    @BindView(R.id.tv_voice_content)
    TextView tvVoiceContent;
    @BindView(R.id.iv_voice_control)
    ImageView imgVoiceControl;
    @BindView(R.id.iv_close_voice)
    ImageView imgCloseVoiceItem;
    @BindView(R.id.view_voice_home)
    FrameLayout viewVoiceHome;

    /**
     * The bean is stored under the key that onViewCreated reads back. A fragment built without
     * this factory has no arguments and dismisses itself as soon as its view is created.
     */
    public static VoiceOrderReplyDialogFragment newInstance(ChatOrderBean bean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatOrderBean", bean);
        VoiceOrderReplyDialogFragment dialogFragment = new VoiceOrderReplyDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Path of the take being recorded or reviewed. Null means there is no take, and both send and
     * playRecording check for that.
     */
    public String recordPath = null;
    /**
     * Local path of the uploaded reply. It is set only when an upload succeeds, startPlayback
     * plays it, and iv_close_voice clears it.
     */
    public String voicePath = null;
    public int voiceSeconds = 0;
    /**
     * Counted up by timerTask while recording. The tick that reaches 60 stops recording, and send
     * rejects any value under 3.
     */
    private int recordSeconds = 0;
    /**
     * Seeded from recordSeconds by playRecording, then counted down by timerTask during review
     * playback.
     */
    private int playedSeconds = 0;

    /**
     * isRecording is true only between a successful recorder.start and stopRecording. isRecordDone
     * is set by stopRecording and cleared by resetRecordState. Together they choose what the
     * centre icon, onPause and timerTask do.
     */
    private boolean isRecording = false;
    private boolean isRecordDone = false;

    private ChatOrderBean orderBean;
    private ReplyCallback listener;

    private MediaRecorder recorder = null;
    private MediaPlayer player = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so timer
     * ticks run on that thread and update views directly.
     */
    private Handler handler = new Handler();
    /**
     * Ticks once a second until stopRecording or stopPlayback removes it. While recording, the
     * seventh tick shows "07s".
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before the body runs. stopRecording inside the body then
            // removes that pending tick, which is what ends the loop.
            handler.postDelayed(this, 1000);
            if (!isRecordDone){
                //录制音频
                recordSeconds += 1;
                tvVoiceDuration.setText((recordSeconds < 10 ? "0" : "")+recordSeconds + "s");
                if (recordSeconds >= 60){
                    //超过60秒了，自动结束录制
                    stopRecording();
                }
            }
            else {
                // For a 5 second take, playedSeconds goes 5, 4, 3, 2, 1, 0, -1 over six ticks. The
                // seventh tick sees -1 and calls stopRecording, which removes the timer;
                // isRecording is already false, so only the icon and buttons are refreshed.
                if (playedSeconds < 0) {
                    stopRecording();
                }
                playedSeconds -= 1;
            }
        }
    };

    @Override
    protected ChatMessagePresenter createPresenter() {
        return new ChatMessagePresenter();
    }

    @Override
    public void showMessageError(String error) {
        // The dialog closes and the listener is told only when the error text contains this
        // substring. Any other error leaves the dialog open so the user can retry.
        if (!TextUtils.isEmpty(error) && error.contains("超时")) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    /**
     * The result code is not inspected, so every reported send finishes the dialog.
     */
    @Override
    public void onMessageSent(int result) {
        if (listener != null) {
            listener.onFinish();
        }
        dismiss();
    }


    /**
     * May stay null; every use of listener checks for null first.
     */
    public void setListener(ReplyCallback listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent applies none of the container's layout params, so onStart
        // sets the window width instead.
        return inflater.inflate(R.layout.dialog_fragment_voice_order_reply, null);
    }

    /**
     * Fetched lazily by requestAudioFocus. If focus was never requested it stays null and
     * releaseAudioFocus does nothing.
     */
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Built only on API 26 and above, in onViewCreated, and used by both requestAudioFocus and
     * releaseAudioFocus on those versions.
     */
    private AudioFocusRequest audioFocusRequest;

    /**
     * Both media objects are released and nulled here so that later null checks in the pause and
     * stop paths see no player.
     */
    @Override
    public void onDestroyView() {
        if (player != null){
            player.release();
        }
        player = null;

        if (recorder != null){
            recorder.release();
        }
        recorder = null;
        releaseAudioFocus();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen mid-recording ends the take and marks it done, so the user returns to
        // the review state rather than a running recorder.
        if (!isRecordDone) {
            if (isRecording)
            {
                stopRecording();
            }
        }
        else{
            if (player != null && player.isPlaying()){
                stopPlayback();
            }
        }
    }

    /**
     * Uses the same API-level branch as requestAudioFocus, so the same request object or listener
     * that was registered is abandoned.
     */
    private void releaseAudioFocus() {
        //释放对音频焦点的请求
        if (audioManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment is shown without a dialog, for example when
        // embedded as a plain fragment.
        Window window = Objects.requireNonNull(getDialog()).getWindow();

        //设置动画
        window.setWindowAnimations(R.style.CenterDialog);
        //设置背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //输入法弹出时调整布局大小
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Stretches the dialog to the full screen width; the height is left as the window already
        // has it.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
    }


    @OnClick({R.id.view_start_record, R.id.tv_reply, R.id.tv_cancel, R.id.iv_close_voice, R.id.iv_send_voice, R.id.iv_cancel_record,
            R.id.iv_center_icon, R.id.iv_close_voice_bottom, R.id.layout_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The uploaded reply item toggles playback of voicePath with the Lottie animation,
            // unlike the centre icon, which plays the unsent recordPath.
            case R.id.layout_voice: {
                MediaPlayer mp = player;
                if (mp != null && mp.isPlaying()){
                    pausePlayback();
                }
                else{
                    startPlayback();
                }
            }
            break;

            // The centre icon has three states. With no take and nothing recording it starts
            // recording, while recording it stops, and once a take is done it toggles review
            // playback.
            case R.id.iv_center_icon: {
                if (!isRecordDone){
                    if (!isRecording){
                        //开始录制
                        startRecording();
                    }
                    else{
                        stopRecording();
                    }
                }
                else{
                    //执行语音播放
                    MediaPlayer mp = player;
                    if (mp != null && mp.isPlaying()){
                        stopPlayback();
                    }
                    else{
                        playRecording();
                    }
                }
            }
            break;

            case R.id.iv_send_voice: {
                if (recordPath != null){
                    // A 2 second take is rejected here and kept, so the user can play it or
                    // discard it with the cancel icon.
                    if (recordSeconds < 3){
                        showToast("语音不能小于3秒");
                        return;
                    }

                    MediaPlayer mp = player;
                    if (mp != null && mp.isPlaying()){
                        stopPlayback();
                    }

                    showProgress("发送中");

                    // Uploads recordPath to "pm/voice" with file type 1. The callbacks may arrive
                    // off the main thread, so their work is posted with runOnUiThread.
                    MediaUploader.getInstance().uploadMedia("pm/voice", recordPath, 1, new MediaUploader.UploadListener() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }

                        @Override
                        public void onProgress(int fileType, long currentSize, long totalSize) {

                        }

                        @Override
                        public void onSuccess(String url, int fileType, int width, int height, int duration) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Bindings are null once the view is gone, so a late success
                                    // after the dialog closed does nothing.
                                    if (layoutVoiceItem == null) return;
                                    // The take's values are copied before showHomeView, because
                                    // that method calls resetRecordState, which clears recordPath
                                    // and recordSeconds. tvDuration and replyUrl also read
                                    // recordSeconds before that reset, so a 5 second take shows
                                    // 5''.
                                    voicePath = recordPath;
                                    voiceSeconds = recordSeconds;
                                    layoutVoiceItem.setVisibility(View.VISIBLE);
                                    tvDuration.setText(String.format("%s''", recordSeconds));
                                    // For example, url ".../a" with 5 seconds gives
                                    // ".../a?duration=5". A non-empty replyUrl is what lets
                                    // tv_reply send.
                                    replyUrl = url + "?duration="+recordSeconds;
                                    viewStartRecord.setVisibility(View.GONE);
                                    dismissProgress();
                                    showHomeView();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the take is kept, so pressing send again retries
                                    // the same file.
                                    dismissProgress();
                                    showToast("发送失败");
                                }
                            });
                        }

                        @Override
                        public void setUploading(boolean uploading) {

                        }
                    });
                }
                else{
                    showToast("请先录音");
                }
            }
            break;

            case R.id.iv_cancel_record: {
                // Discards the current take and returns the recorder panel to its tap-to-record
                // state.
                resetRecordState();
            }
            break;

            case R.id.iv_close_voice_bottom: {
                // Stops whatever is running, then showHomeView resets the record state, so an
                // unsent take is discarded when the panel closes.
                if (!isRecordDone && isRecording){
                    stopRecording();
                }
                MediaPlayer mp = player;
                if (mp != null && mp.isPlaying()){
                    stopPlayback();
                }
                showHomeView();
            }
            break;

            case R.id.tv_reply:
               // Throttling repeated taps keeps a double tap from sending the same reply twice.
               if (ClickThrottle.isFastClick()){
                   return;
               }
               if (orderBean == null){
                   dismiss();
                   return;
               }

                // A reply can be sent only after an upload has set replyUrl. The message goes out
                // as type 2 with a VoiceMessageBean holding the length, local path and remote URL,
                // and the outcome returns through onMessageSent or showMessageError.
                if (!TextLengthUtils.isEmptyOrNull(replyUrl)){
                    VoiceMessageBean msg = new VoiceMessageBean();
                    msg.setLength(voiceSeconds);
                    msg.setLocalPath(voicePath);
                    msg.setRemotePath(replyUrl);
                    presenter.sendChatMessage(orderBean, replyUrl, 2, null, msg);
                }
                else{
                    showToast("请先录音");
                }
                break;

            case R.id.tv_cancel: {
                // In this warning the cancel callback is the exit action: it tells the listener
                // and closes the dialog. onConfirm is empty, so that button leaves the reply
                // dialog open.
                CommonWarningDialog dialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void cancel() {
                        if (listener != null){
                            listener.onCancel();
                        }
                        dismiss();
                    }
                }, "您已接单成功，退出将无法回复。浪费1次接单机会。");

                dialog.setCancelLabel("退出接单");
                dialog.setConfirmLabel("取消");
                dialog.show();
            }
            break;

            // Clearing replyUrl makes tv_reply refuse to send until a new upload, and the record
            // entry is shown again in place of the reply item.
            case R.id.iv_close_voice: {
                viewStartRecord.setVisibility(View.VISIBLE);
                layoutVoiceItem.setVisibility(View.GONE);
                replyUrl = null;
                voicePath = null;
                pausePlayback();
            }
            break;

            case R.id.view_start_record: {
                showVoiceRecorder();
            }
            break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no order to reply to, so the dialog closes at once.
        if (getArguments() == null){
            dismiss();
            return;
        }

        orderBean = (ChatOrderBean) getArguments().getSerializable("chatOrderBean");
        if (orderBean != null){
            tvTitle.setText("接单成功");
            tvVoiceTitle.setText("请录制超过3s的音频回复接单");
            tvReplay.setText("语音回复");
            tvVoiceContent.setText("请根据对方话题内容针对性回复\n更有机会获得小哥哥的私聊搭讪\n请勿使用简单的词语敷衍回复");
            tvOrderContent.setText("语音接单："+orderBean.getChatTopicName());

            imgCloseVoiceItem.setVisibility(View.VISIBLE);

            // Back is caught on ACTION_DOWN and returns true so the dialog is not dismissed
            // directly, and the same exit warning as tv_cancel is shown. Other keys return false
            // and keep their normal handling.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        CommonWarningDialog dialog2 = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void cancel() {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                dismiss();
                            }
                        }, "您已接单成功，退出将无法回复。浪费1次接单机会。");

                        dialog2.setCancelLabel("退出接单");
                        dialog2.setConfirmLabel("取消");
                        dialog2.show();
                        return true;
                    }
                    return false;
                }
            });

            // Focus changes are ignored. The listener exists because both focus APIs need one
            // registered.
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Transient focus is requested, so other audio is asked to give way only while
                // this dialog records or plays.
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setWillPauseWhenDucked(true)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusChangeListener)
                        .build();
            }
        }
        else{
            // A null bean means the arguments carried no order, so the dialog closes.
            dismiss();
        }
    }


    /**
     * The animation drawable is set again on each start, and the cast relies on that resource
     * being an AnimationDrawable.
     */
    public void startVoiceAnimation(){
        ivVoiceBottom.setImageResource(R.drawable.animation_voice_icon);
        voiceAnimation = (AnimationDrawable) ivVoiceBottom.getDrawable();
        voiceAnimation.start();
    }

    private AnimationDrawable voiceAnimation;
    /**
     * Restores the static frame even when no animation has ever started.
     */
    public void stopVoiceAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        ivVoiceBottom.setImageResource(R.mipmap.voice_00);
    }


    /**
     * Nothing happens without an uploaded reply. Each start builds a fresh MediaPlayer and
     * prepares it synchronously. On failure the player is released and nulled so later isPlaying
     * checks see none.
     */
    private void startPlayback(){
        if (TextLengthUtils.isEmptyOrNull(voicePath)){
            return;
        }

        ivVoiceContent.playAnimation();
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        if (player != null){
            player.release();
            player = null;
        }

        if (player == null){
            player = new MediaPlayer();
            try {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When the clip ends, the control icon and Lottie animation go back to
                        // their idle state.
                        pausePlayback();
                    }
                });

                player.setDataSource(voicePath);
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
     * The AudioManager is cached after the first lookup; if the service is unavailable the request
     * is skipped.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Returns the recorder panel to its idle state and stops any review playback first so the
     * player is not left running on a discarded take.
     */
    private void resetRecordState(){
        MediaPlayer mp = player;
        if (mp != null && mp.isPlaying()){
            stopPlayback();
        }

        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        recordPath = null;
        isRecordDone = false;
        recordSeconds = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }

    /**
     * Takes audio focus before showing the recorder and stops any reply playback so the two clips
     * do not overlap.
     */
    private void showVoiceRecorder(){
        requestAudioFocus();
        layoutVoiceAll.setVisibility(View.VISIBLE);
        viewVoiceHome.setVisibility(View.GONE);
        pausePlayback();
    }

    /**
     * Unlike pausePlayback, this also releases the player, so the next playback always builds a
     * new one.
     */
    private void showHomeView(){
        resetRecordState();

        layoutVoiceAll.setVisibility(View.GONE);
        viewVoiceHome.setVisibility(View.VISIBLE);
        MediaPlayer mp = player;
        if (mp != null){
            mp.release();
            player = null;
        }
    }

    private void playRecording(){
        // A done state without a file is treated as unrecoverable: the user is told to re-record
        // and the whole dialog closes.
        if (recordPath == null){
            showToast("出错，请重新录制");
            dismiss();
            return;
        }

        // Seeds the countdown that timerTask uses to end review playback.
        playedSeconds = recordSeconds;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
        if (player != null) player.release();
        player = null;
        player = new MediaPlayer();
        try {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });

            player.setDataSource(recordPath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            player = null;
        }

        // The countdown is posted whether or not the player started.
        handler.postDelayed(timerTask, 1000);
    }

    /**
     * The timer is posted before the recorder is set up, and the catch block removes it again if
     * setup fails.
     */
    private void startRecording(){
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        handler.postDelayed(timerTask, 1000);
        recorder = null;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Records mono AMR-NB from the microphone, requesting a 44100 Hz sample rate and 128
            // kbps bit rate.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128 * 1000);
            recorder.setAudioSamplingRate(44100);

            // Picks external cache first, then internal cache, then the app storage directory. The
            // millisecond timestamp gives each new take its own file name.
            if (activity.getExternalCacheDir() != null) {
                recordPath = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "Ateen_Audio.mp3").getAbsolutePath();
            } else if (activity.getCacheDir() != null) {
                recordPath = new File(activity.getCacheDir(), System.currentTimeMillis() + "_Audio.mp3").getAbsolutePath();
            } else {
                recordPath = StorageUtils.getStorageDir(activity, StorageConfig.videoDir) + "/" + System.currentTimeMillis() + "_Audio.mp3";
            }

            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            isRecording = true;

            startVoiceAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            isRecording = false;
            stopVoiceAnimation();
            recordSeconds = 0;
            handler.removeCallbacks(timerTask);
            resetRecordState();
            showToast("请先开通录音权限");

            ClubUtils.requestPermissionsForActivity(getActivity(), "录音功能需要手机的麦克风权限", PermissionList.audioPermissions(), new ClubUtils.PermissionCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {
                    // On denial, a confirm dialog offers to open the app settings page, where the
                    // permission can be re-enabled.
                    DialogUtils.createConfirmDialog(getActivity(), "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialog, which) -> openSettingsOnClick(dialog, which)).show();
                }

                private void openSettingsOnClick(DialogInterface dialog, int which) {
                    ClubUtils.openAppSettings(getActivity());
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Uses stop rather than pause, so a stopped clip cannot resume; startPlayback always builds a
     * new player anyway.
     */
    private void pausePlayback(){
        if (player != null && player.isPlaying()){
            player.stop();
        }

        if (ivVoiceContent != null) {
            ivVoiceContent.cancelAnimation();
        }
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
    }

    /**
     * Ends review playback and its countdown. With no player, only a toast is shown.
     */
    private void stopPlayback(){
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        handler.removeCallbacks(timerTask);
        if (player == null){
            showToast("您还没播放任何音频");
        }
        else {
            player.stop();
        }
    }

    /**
     * The recorder is touched only while recording. A RuntimeException from stop, which
     * MediaRecorder throws when no valid audio was captured, is caught so the state below still
     * updates.
     */
    private void stopRecording(){
        if (isRecording){
            try {
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        }

        handler.removeCallbacks(timerTask);
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        // Marks the take as done even when reached from the playback countdown, which keeps the
        // centre icon in review mode.
        isRecordDone = true;
        isRecording = false;
        stopVoiceAnimation();
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    /**
     * onCancel fires when the user exits or on a matching error. onFinish fires after the
     * presenter reports a send.
     */
    public interface ReplyCallback{
        void onCancel();
        void onFinish();
    }

    /**
     * Remote URL of the uploaded reply, with the duration appended. It is set only by a successful
     * upload and cleared by iv_close_voice.
     */
    private String replyUrl;
}
