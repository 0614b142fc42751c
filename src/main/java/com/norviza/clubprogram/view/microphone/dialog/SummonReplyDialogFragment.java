/*
 * Runs a dialog in which the user replies to an accepted chat order with text or an uploaded voice
 * clip, plus an optional uploaded photo. newInstance passes the order as an argument, and
 * onViewCreated reads it back and wires the title texts, the back-key exit warning, the character
 * counter and the audio-focus request. In the voice panel the centre icon moves from idle to
 * recording to recorded, and then toggles preview playback; the send-voice button uploads the file
 * and turns it into a playable voice item. The recorder, the player, the Handler-driven timerTask
 * and the recording, recordDone and recordSeconds flags are shared by all of these steps. The
 * reply button hands the voice URL or the text to the presenter, and onMessageSent or a timeout
 * error ends the dialog through ReplyListener.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.glide.StorageConfig;

import app.dialog2.CommonWarningDialog;

import app.chat2.ChatMessagePresenter;
import app.chat2.ChatMessageView;

import app.picker.ImagePickerHelper;

import app.util.ClickThrottle;
import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.MediaUploader;
import app.util.PermissionList;
import app.util.StorageUtils;
import app.util.TextLengthUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.entiy.summon.VoiceMessageBean;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class SummonReplyDialogFragment extends BaseMvpDialogFragment<ChatMessagePresenter> implements ChatMessageView {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_reply)
    TextView tvReplay;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;
    @BindView(R.id.iv_voice_bottom)
    ImageView ivVoiceBottom;
    @BindView(R.id.iv_close_voice)
    ImageView imgCloseVoiceItem;
    @BindView(R.id.iv_voice_control)
    ImageView imgVoiceControl;
    @BindView(R.id.layout_voice)
    FrameLayout layoutVoiceItem;
    @BindView(R.id.layout_mask)
    FrameLayout maskLayout;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_order_content)
    TextView tvOrderContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_voice_title)
    TextView tvVoiceTitle;
    @BindView(R.id.layout_voice_all)
    RelativeLayout layoutVoiceAll;
    @BindView(R.id.iv_voice)
    LottieAnimationView ivVoiceContent;
    @BindView(R.id.tv_voice_content)
    TextView tvVoiceContent;
    @BindView(R.id.iv_choose_photo)
    ImageView ivChoosePhoto;
    @BindView(R.id.layout_photo)
    FrameLayout layoutPhoto;
    @BindView(R.id.iv_photo)
    RoundRectImageView ivPhoto;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;
    /**
     * Frame animation taken from ivVoiceBottom's drawable while recording; it stays null until the
     * first startVoiceAnimation call.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * Hard limit given to the text filter; the counter shows half of it, so 100 is displayed as a
     * limit of 50.
     */
    private int maxLength = 100;
    /**
     * Order read from the arguments in onViewCreated; the dialog dismisses itself when it is
     * missing, and a reply tap with it null also dismisses.
     */
    private ChatOrderBean chatOrder;
    /**
     * Absolute path of the clip being recorded or previewed; startRecording sets it, resetRecord
     * clears it, and the send-voice button refuses to run while it is null.
     */
    public String recordPath = null;
    /**
     * Copied from recordPath only after a successful upload, so it still points at the sent clip
     * after closeVoice clears recordPath; startPlayback plays from here.
     */
    public String localVoicePath = null;
    /**
     * Seconds of the uploaded clip, copied from recordSeconds in the upload success callback and
     * sent with the voice message.
     */
    public int voiceLength = 0;
    /**
     * Counted up once per timerTask tick while recordDone is false; recording stops automatically
     * when it reaches 60.
     */
    private int recordSeconds = 0;
    /**
     * Countdown seeded from recordSeconds each time the preview starts, then decremented by
     * timerTask.
     */
    private int playbackSeconds = 0;
    /**
     * recording and recordDone together give the panel state: both false is idle, recording alone
     * is in progress, recordDone alone is a finished clip; only resetRecord sets recordDone back
     * to false.
     */
    private boolean recording = false;
    private boolean recordDone = false;
    /**
     * The recorder and the player are shared by the preview and by the sent voice item; each new
     * start releases or replaces the previous instance.
     */
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    /**
     * Schedules timerTask on the looper of the thread that built the fragment, once per second.
     */
    private Handler handler = new Handler();
    private ReplyListener replyListener;
    private String photoUrl;
    /**
     * Upload URL with a "?duration=N" suffix; while it is non-empty, the reply button sends a
     * voice message instead of text.
     */
    private String remoteVoicePath;
    /**
     * Built only on API 26 and later, because AudioFocusRequest does not exist below that level.
     */
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Fetched lazily on the first focus request, so it stays null if voice mode is never opened.
     */
    private AudioManager audioManager;

    @Override
    protected ChatMessagePresenter createPresenter() {
        return new ChatMessagePresenter();
    }

    @Override
    public void showMessageError(String message) {
        // Only a non-empty error message containing "超时" (timeout) tells the listener to cancel
        // and closes the dialog; any other or empty message leaves the dialog open.
        if (!TextUtils.isEmpty(message)) {
            if (message.contains("超时")) {
                if (replyListener != null) {
                    replyListener.onCancel();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onMessageSent(int chatMessageId) {
        // The listener is told of the sent message before dismiss, so it can react while the
        // fragment is still attached.
        if (replyListener != null) {
            replyListener.onConfirm();
        }
        dismiss();
    }

    /**
     * onCancel fires when the user confirms exit or a timeout error arrives; onConfirm fires after
     * the presenter reports a sent message.
     */
    public interface ReplyListener {
        void onCancel();

        void onConfirm();
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * The order is stored under "chatOrderBean", the same key onViewCreated reads back, so the two
     * must stay in step.
     */
    public static SummonReplyDialogFragment newInstance(ChatOrderBean chatOrderBean) {
        Bundle args = new Bundle();
        args.putSerializable("chatOrderBean", chatOrderBean);
        SummonReplyDialogFragment fragment = new SummonReplyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK; cancelled or failed picks are ignored.
        if (resultCode != -1) {
            return;
        }
        // Request code 1 is the one passed to startPickerFromFragment from the photo button.
        if (requestCode == 1) {
            List<MediaFile> files = data.getParcelableArrayListExtra("selectMedias");
            if (files == null || files.size() <= 0) {
                return;
            }
            // Only the first selected file is used, even if the picker returned several.
            MediaFile selectMedia = files.get(0);
            // Only a file for which isVideo() returns false is uploaded; any other pick is ignored.
            if (!selectMedia.isVideo()) {
                showProgress("处理中");
                // The chosen image is uploaded under the "pm/images" folder, with a progress
                // indicator shown until one of the callbacks runs.
                MediaUploader.getInstance().uploadMediaWithFlag(
                        "pm/images",
                        selectMedia.getPath(),
                        2,
                        true,
                        new MediaUploader.UploadListener() {
                            @Override
                            public void onProgress(int fileType, long currentSize, long totalSize) {
                                // 进度回调（可选）
                            }

                            @Override
                            public void onSuccess(String url, int fileType, int width, int height, int duration) {
                                // Both result callbacks go through runOnUiThread before touching
                                // views or fields the UI reads.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The stored URL is sent with the next reply whether it
                                        // carries text or voice, and the delete button clears it
                                        // again.
                                        photoUrl = url;
                                        dismissProgress();
                                        layoutPhoto.setVisibility(View.VISIBLE);
                                        ImageLoader.loadThumbnailWithPlaceholder(ivPhoto, url, R.mipmap.club_bg_picture_preload_06);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("上传失败，请重试");
                                    }
                                });
                            }

                            @Override
                            public boolean isCancelled() {
                                // Returning false means this screen never cancels an upload once
                                // it has started.
                                return false;
                            }

                            @Override
                            public void setUploading(boolean isUploading) {
                                // 上传状态回调（可选）
                            }
                        });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied; onStart sets the
        // window width instead.
        return inflater.inflate(R.layout.dialog_fragment_summon_reply, null);
    }

    /**
     * Releases the player and recorder and gives up audio focus before the view goes away, which
     * covers leaving during recording or playback.
     */
    @Override
    public void onDestroyView() {
        // 释放MediaPlayer
        if (player != null) {
            player.release();    // 强制释放
            player = null;
        }

        // 同理释放录音资源
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        abandonAudioFocus();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // An active recording is finished rather than left running in the background, and preview
        // playback is paused once a clip exists.
        super.onPause();
        if (!recordDone) {
            if (recording) {
                stopRecording();
            }
        } else {
            if ((player != null) && (player.isPlaying())) {
                pausePlayback();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 计算对话框宽度
        Dialog dialog = getDialog();
        // Throws at once if the fragment is shown without a dialog, instead of failing later on
        // the window calls.
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);    // 作用是把对话框圆角外部分背景变为透明的
        // Adjust-resize lets the soft keyboard shrink the window so the input box stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is stretched to the full screen width in pixels; the height keeps the
        // window's own value.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @OnClick({R.id.iv_center_icon, R.id.iv_cancel_record, R.id.iv_send_voice, R.id.layout_voice,
            R.id.iv_close_voice, R.id.tv_reply, R.id.tv_cancel, R.id.iv_close_voice_bottom,
            R.id.iv_choose_photo, R.id.delete_photo, R.id.iv_choose_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_center_icon:
                // The centre icon starts recording when idle and stops it while recording; after a
                // clip exists it toggles preview playback.
                if (!recordDone) {
                    if (!recording) {
                        startRecording();
                    } else {
                        stopRecording();
                    }
                } else {
                    if (player != null && player.isPlaying()) {
                        pausePlayback();
                    } else {
                        playRecord();
                    }
                }
                break;
            case R.id.iv_cancel_record:
                resetRecord();
                break;
            case R.id.iv_send_voice:
                if (recordPath == null) {
                    showToast("请先录音");
                    return;
                }
                // recordSeconds only grows by whole timer ticks, so a clip stopped after two ticks
                // reads 2 and is rejected, even if it ran almost three seconds.
                if (recordSeconds < 3) {
                    showToast("语音不能小于3秒");
                    return;
                }
                if (player != null && player.isPlaying()) {
                    pausePlayback();
                }

                // The clip is uploaded under "pm/voice", and the preview is paused first so the
                // file is not playing during the upload.
                showProgress("发送中");
                MediaUploader.getInstance().uploadMedia(
                        "pm/voice",
                        recordPath,
                        1,
                        new MediaUploader.UploadListener() {
                            @Override
                            public void onProgress(int fileType, long currentSize, long totalSize) {
                                // 进度回调（可选）
                            }

                            @Override
                            public void onSuccess(String url, int fileType, int width, int height, int duration) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // These values are copied before closeVoice runs, because
                                        // closeVoice calls resetRecord, which clears recordPath
                                        // and zeroes recordSeconds.
                                        localVoicePath = recordPath;
                                        voiceLength = recordSeconds;
                                        layoutVoiceItem.setVisibility(View.VISIBLE);
                                        tvDuration.setText(String.format("%s''", recordSeconds));
                                        // For example, a 12-second clip yields the URL followed by
                                        // "?duration=12", and that string is what the reply sends.
                                        remoteVoicePath = url + "?duration=" + recordSeconds;
                                        dismissProgress();
                                        closeVoice();
                                        // The text box is hidden because text and voice are
                                        // exclusive; closing the voice item shows it again.
                                        etContent.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showToast("发送失败");
                                    }
                                });
                            }

                            @Override
                            public boolean isCancelled() {
                                return false;
                            }

                            @Override
                            public void setUploading(boolean isUploading) {
                                // 上传状态回调（可选）
                            }
                        });
                break;
            // Tapping the sent voice item toggles its playback; startPlayback always builds a new
            // player, so playback starts from the beginning.
            case R.id.layout_voice:
                if (player != null && player.isPlaying()) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.iv_close_voice:
                etContent.setVisibility(View.VISIBLE);
                layoutVoiceItem.setVisibility(View.GONE);
                // Clearing the remote path makes the reply button fall back to sending the text
                // box content.
                remoteVoicePath = null;
                localVoicePath = null;
                stopPlayback();
                break;
            case R.id.iv_close_voice_bottom:
                // Closing the panel finishes any recording and pauses any preview, then closeVoice
                // throws away the unsent clip.
                if (!recordDone && recording) {
                    stopRecording();
                }
                if (player != null && player.isPlaying()) {
                    pausePlayback();
                }
                closeVoice();
                break;
            case R.id.tv_reply:
                // Throttled so that quick double taps cannot send the same reply twice.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (chatOrder == null) {
                    dismiss();
                    return;
                }
                // A voice reply wins over text: type 2 carries the voice URL and its metadata, and
                // type 1 carries the trimmed text. The photo URL goes with either and may be null.
                if (!TextLengthUtils.isEmptyOrNull(remoteVoicePath)) {
                    VoiceMessageBean voiceMessageBean = new VoiceMessageBean();
                    voiceMessageBean.setLength(voiceLength);
                    voiceMessageBean.setLocalPath(localVoicePath);
                    voiceMessageBean.setRemotePath(remoteVoicePath);
                    presenter.sendChatMessage(chatOrder, remoteVoicePath, 2, photoUrl, voiceMessageBean);
                } else {
                    // Text made only of whitespace counts as empty and is rejected with a toast.
                    if (etContent.getText().toString().trim().length() == 0) {
                        showToast("请输入文字或语音内容");
                        return;
                    }
                    String content = etContent.getText().toString().trim();
                    showProgress("发送中");
                    presenter.sendChatMessage(chatOrder, content, 1, photoUrl, null);
                }
                break;
            case R.id.tv_cancel:
                // The warning's cancel button is labelled as exit and runs cancel(), which
                // notifies the listener and closes this dialog; its confirm button is labelled as
                // cancel, and onConfirm does nothing here.
                CommonWarningDialog commonWarningDialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void cancel() {
                        if (replyListener != null) {
                            replyListener.onCancel();
                        }
                        dismiss();
                    }
                }, "您已接单成功，退出将无法回复。浪费1次接单机会。");
                commonWarningDialog.setCancelLabel("退出接单");
                commonWarningDialog.setConfirmLabel("取消");
                commonWarningDialog.show();
                break;
            case R.id.iv_choose_voice:
                // Voice mode is blocked with a toast while the user's voice flag is 0; any other
                // value opens the recording panel.
                if (MyApplication.getInstance().getUserInfo().getIsVoiceOpen() == 0) {
                    showToast("请在【我的】页面完成\"声音认证\"");
                } else {
                    switchToVoice();
                }
                break;
            case R.id.iv_choose_photo:
                // Camera and storage permission are asked for first; granting opens the picker
                // with request code 1, and a denial does nothing.
                ClubUtils.requestPermissionsForFragment(
                        this,
                        "获取手机图片，需要您手机的相机权限和存储权限",
                        PermissionList.getCameraAndStoragePermissions(),
                        new ClubUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ImagePickerHelper ipHelper = ImagePickerHelper.getInstance();
                                ipHelper.setSavePath("返回").setShowVideo(true).setPreviewEnabled(true)
                                        .setFilterGif(false).setCameraEnabled(true).setCropEnabled(true)
                                        .setImageLoader(new GlideImageEngine())
                                        .startPickerFromFragment(SummonReplyDialogFragment.this, 1);
                            }

                            @Override
                            public void onDenied() {
                            }
                        }
                );
                break;
            case R.id.delete_photo:
                photoUrl = null;
                ivPhoto.setImageResource(R.mipmap.club_bg_picture_preload_06);
                layoutPhoto.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etContent.setSingleLine(false);
        // The input is limited through TextLengthUtils' filter using maxLength, while the counter
        // below shows half of that unit.
        InputFilter[] filtersContent = {new TextLengthUtils.MaxLengthFilter(maxLength)};
        etContent.setFilters(filtersContent);


        // With no arguments there is no order to reply to, so the dialog closes before any
        // listeners are set up.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        chatOrder = (ChatOrderBean) getArguments().getSerializable("chatOrderBean");
        if (chatOrder != null) {
            etContent.setHint("用心回复，才能有更多互动");
            tvTitle.setText("接单成功");
            tvVoiceTitle.setText("请录制超过3s的音频回复接单");
            tvReplay.setText("回复");
            tvVoiceContent.setText("请根据对方话题内容针对性回复\n更有机会获得小哥哥的私聊搭讪\n请勿使用简单的词语敷衍回复");
            // Type 1 gets one label prefix and every other type gets the second; the topic name
            // follows in both.
            if (chatOrder.getType() == 1) {
                tvOrderContent.setText("小酒馆接单：" + chatOrder.getChatTopicName());
            } else {
                tvOrderContent.setText("文字接单：" + chatOrder.getChatTopicName());
            }
            tvOrderContent.setVisibility(View.VISIBLE);
            imgCloseVoiceItem.setVisibility(View.VISIBLE);
            // Back is handled only on ACTION_DOWN and returns true, so the dialog is not dismissed
            // directly and the same exit warning as the cancel button appears instead. Other keys
            // return false and keep their default handling.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        CommonWarningDialog commonWarningDialog = new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void cancel() {
                                if (replyListener != null) {
                                    replyListener.onCancel();
                                }
                                dismiss();
                            }
                        }, "您已接单成功，退出将无法回复。浪费1次接单机会。");
                        commonWarningDialog.setCancelLabel("退出接单");
                        commonWarningDialog.setConfirmLabel("取消");
                        commonWarningDialog.show();
                        return true;
                    }
                    return false;
                }
            });
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows (display length + 1) / 2, capped at maxLength / 2. For
                    // example, a display length of 7 shows "4/50", and 120 becomes 60 and is
                    // capped to "50/50".
                    tvInputInfo.setText(String.format(
                            "%d/%d",
                            Math.min((TextLengthUtils.getDisplayLength(etContent.getText().toString()) + 1) / 2, maxLength / 2),
                            maxLength / 2));
                }
            });
            // The focus listener ignores every focus change; it exists so a listener can be passed
            // to both the request and the abandon calls.
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The focus request is transient, pauses when ducked, and allows delayed gain; on
                // older APIs requestAudioFocus asks for the same gain through the listener
                // instead.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setWillPauseWhenDucked(true)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
            }
        } else {
            dismiss();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // The duration text is reset and the tick is scheduled before the recorder is prepared;
        // the failure branch removes the tick again.
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        handler.postDelayed(timerTask, 1000);
        recorder = null;
        recorder = new MediaRecorder();

        try {
            // Mono AMR-NB is recorded from the microphone, and the source, format and encoder are
            // set in that order before the output file and prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(128 * 1000);
            recorder.setAudioSamplingRate(44100);

            // The clip goes to the external cache first, then the internal cache, then the app's
            // video storage folder. The current time in milliseconds in the name keeps each
            // recording's file name distinct.
            if (activity.getExternalCacheDir() != null) {
                File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "Ateen_Audio.mp3");
                recordPath = file.getAbsolutePath();
            } else if (activity.getCacheDir() != null) {
                File file = new File(activity.getCacheDir(), System.currentTimeMillis() + "_Audio.mp3");
                recordPath = file.getAbsolutePath();
            } else {
                String dirPath = StorageUtils.getStorageDir(activity, StorageConfig.videoDir);
                recordPath = dirPath + "/" + System.currentTimeMillis() + "_Audio.mp3";
            }

            recorder.setOutputFile(recordPath);

            recorder.prepare();
            recorder.start();
            recording = true;
            startVoiceAnimation();
        } catch (Exception ex) {
            // Any setup failure, such as a missing microphone grant, puts the panel back to idle
            // and asks for permission. Granting does not restart recording, so the user has to tap
            // again.
            ex.printStackTrace();
            recording = false;
            stopVoiceAnimation();
            recordSeconds = 0;
            handler.removeCallbacks(timerTask);
            resetRecord();
            showToast("请先开通录音权限");
            ClubUtils.requestPermissionsForActivity(
                    getActivity(),
                    "录音功能需要手机的麦克风权限",
                    PermissionList.getRecordAudioPermissions(),
                    new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // 所有权限已授予（此时无需处理）
                        }

                        // On denial, a confirm dialog offers to open the app's system settings
                        // page and then closes itself.
                        @Override
                        public void onDenied() {
                            // 权限被拒绝的处理
                            DialogUtils.createConfirmDialog(
                                    getActivity(),
                                    "去申请录音权限",
                                    "录音权限被你禁止了，是否要去重新设置？",
                                    (dialog, which) -> {
                                        openSettingsAndDismiss(dialog, which);
                                    }
                            ).show();
                        }

                        private void openSettingsAndDismiss(DialogInterface dialog, int which) {
                            ClubUtils.openAppSettings(getActivity());
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // The recorder is stopped only while recording; MediaRecorder.stop can throw a
        // RuntimeException when too little audio was captured, and catching it lets the UI still
        // reach the finished state.
        if (recording) {
            try {
                recorder.stop();
                recorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Removing the tick here also cancels the repost timerTask made at the start of its own
        // run.
        handler.removeCallbacks(timerTask);
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        recordDone = true;
        recording = false;
        stopVoiceAnimation();
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    /**
     * 播放录音
     */
    private void playRecord() {
        // Without a recorded file there is nothing to play, so the whole dialog closes after the
        // toast.
        if (recordPath == null) {
            showToast("出错，请重新录制");
            dismiss();
            return;
        }
        // The countdown is seeded from the recorded length so timerTask can track preview time.
        playbackSeconds = recordSeconds;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
        // The previous player is released and a new one built, so every preview starts from the
        // beginning.
        if (player != null)
            player.release();
        player = null;
        player = new MediaPlayer();
        try {

            // When playback ends, pausePlayback restores the icon and removes the tick.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pausePlayback();
                }
            });
            player.setDataSource(recordPath);
            player.prepare();
            player.start();
        } catch (Exception ex) {
            // A failed prepare or start releases the player and returns before the tick is
            // scheduled.
            ex.printStackTrace();
            player.release();
            player = null;
            return;
        }
        handler.postDelayed(timerTask, 1000);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Uses stop rather than pause; because playRecord always builds a new player, the next tap
        // replays from the start.
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        handler.removeCallbacks(timerTask);
        if (player == null) {
            showToast("您还没播放任何音频");
        } else {
            player.stop();
        }
    }

    //开始播放音频
    private void startPlayback() {
        // Only an uploaded clip can be played here, so nothing happens until an upload has
        // succeeded.
        if (TextLengthUtils.isEmptyOrNull(localVoicePath)) {
            return;
        }
        // The Lottie animation and the control icon change before the player is built, and
        // stopPlayback or the completion listener reverts them.
        ivVoiceContent.playAnimation();
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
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
                        stopPlayback();
                    }
                });
                player.setDataSource(localVoicePath);
                player.prepare();
                player.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                player.release();
                player = null;
            }
        }
    }

    // 停止播放
    private void stopPlayback() {
        // Only a playing player is stopped, and it is not released here; the next startPlayback or
        // closeVoice releases it.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        // Guarded because this method also runs from a player completion callback, separate from
        // the click handlers.
        if (ivVoiceContent != null) {
            ivVoiceContent.cancelAnimation();
        }

        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
    }

    /**
     * 重置录音
     */
    private void resetRecord() {
        // Returns the panel to idle and leaves the sent voice item and its fields as they are.
        if (player != null && player.isPlaying()) {
            pausePlayback();
        }
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        recordPath = null;
        recordDone = false;
        recordSeconds = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }

    public void startVoiceAnimation() {
        ivVoiceBottom.setImageResource(R.drawable.animation_voice_icon);
        // The resource must be an animation-list, or the cast to AnimationDrawable throws.
        voiceAnimation = (AnimationDrawable) ivVoiceBottom.getDrawable();
        voiceAnimation.start();
    }

    public void stopVoiceAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // Putting the static frame back leaves the icon still once the animation stops.
        ivVoiceBottom.setImageResource(R.mipmap.voice_00);
    }

    private void switchToVoice() {
        showToast("文字和语音只能二选一哦");
        // Audio focus is asked for first so other apps' audio stops while the user records or
        // previews.
        requestAudioFocus();
        maskLayout.setVisibility(View.VISIBLE);
        layoutVoiceAll.setVisibility(View.VISIBLE);
        ClubUtils.hideKeyboard(etContent, activity);
        stopPlayback();
    }

    private void closeVoice() {
        // The unsent clip is dropped and the player released, so the panel opens clean the next
        // time.
        resetRecord();
        maskLayout.setVisibility(View.GONE);
        layoutVoiceAll.setVisibility(View.GONE);
        if (player != null) {
            player.release();    // 强制释放
            player = null;
        }
    }

    /**
     * 请求音频焦点，暂停其他音频
     */
    private void requestAudioFocus() {
        // The AudioManager is looked up only once and kept for abandonAudioFocus.
        if (audioManager == null)
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;
        // API 26 and later use the prebuilt AudioFocusRequest; older versions pass the listener,
        // the music stream and transient gain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * 释放音频焦点，停止音频暂停
     */
    private void abandonAudioFocus() {
        // If focus was never requested, audioManager is null and there is nothing to give back.
        if (audioManager == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Ticks once per second for both recording and preview; recordDone decides which count it
     * updates.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself before doing its work, so it keeps running until
            // removeCallbacks runs, including the call from stopRecording inside this same run.
            handler.postDelayed(this, 1000);
            // While recording, the count is padded to two digits, so 7 shows "07s" and 12 shows
            // "12s"; the tick that reaches 60 stops the recording.
            if (!recordDone) {
                recordSeconds++;
                tvVoiceDuration.setText((recordSeconds < 10 ? "0" : "") + recordSeconds + "s");
                if (recordSeconds >= 60) {
                    stopRecording();
                }
            } else {
                // During preview, a count of 5 falls to -1 on the sixth tick, and the seventh tick
                // calls stopRecording, which removes the task unless the completion listener has
                // already done so.
                if (playbackSeconds < 0) {
                    stopRecording();
                }
                playbackSeconds--;
            }
        }
    };

}
