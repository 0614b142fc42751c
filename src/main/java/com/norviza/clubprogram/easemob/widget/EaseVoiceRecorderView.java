/*
 * Records voice messages into AMR files with MediaRecorder, driven by the press-to-speak button's
 * touch events, which the host passes to onPressToSpeakBtnTouch. A down event starts a recording,
 * move events switch the hint text, and the up event either hands the file and its length to
 * RecordCallback or deletes it. The fields recorder, voiceFile and startTime describe the single
 * recording in progress, and stopRecording and deleteVoiceFile reset them. The view itself is only
 * a centred hint, visible while a recording runs.
 */
package com.norviza.clubprogram.easemob.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ClubUtils;

import com.daltelix.chat.AdapterClient;
import com.daltelix.util.AdapterPathUtil;

import java.io.File;

/**
 * Records a voice message while the press-to-speak button is held and shows the recording hint.
 * Releasing the finger sends the recording to the callback; sliding up out of the button and
 * releasing there cancels it.
 */
public class EaseVoiceRecorderView extends LinearLayout {

    private TextView hintView;
    /**
     * Non-null only between a successful start and the next stop; stopRecording reads null as
     * nothing recording.
     */
    private MediaRecorder recorder;
    /**
     * File of the current or last recording; null after deleteVoiceFile.
     */
    private File voiceFile;
    /**
     * Taken from elapsedRealtime, so changing the wall clock during a recording cannot distort the
     * measured length.
     */
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        int padding = ClubUtils.dpToPx(context, 16);
        hintView.setPadding(padding, padding, padding, padding);
        addView(hintView);
        // Stays hidden until a recording has actually started.
        setVisibility(GONE);
    }

    /**
     * Handles the touches of the press-to-speak button v. Returns true, so the button keeps
     * receiving the gesture.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, RecordCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge, which is the
                // cancel zone.
                hintView.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Uses the same test as the move hint, so releasing inside the cancel zone throws
                // the recording away.
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    finishRecording(callback);
                }
                return true;
            default:
                // Other actions, such as a cancel when a parent takes the gesture, discard the
                // recording and return false.
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        // Clears any recording left from an earlier press, so a second down event cannot leave a
        // MediaRecorder or a file behind.
        discardRecording();
        File dir = AdapterPathUtil.getInstance().getVoicePath();
        if (dir == null) {
            // Falls back to the app's cache directory when no voice path is available.
            dir = getContext().getCacheDir();
        }
        dir.mkdirs();
        String user = AdapterClient.getInstance().getCurrentUser();
        // The name is the current user (empty if there is none) plus the millisecond time: for
        // example, user u1 at 1000 ms gives u11000.amr.
        voiceFile = new File(dir, (user == null ? "" : user) + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // AMR narrowband is mono at 8000 Hz, so the channel count and sampling rate match the
            // encoder.
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Timing starts, and the hint appears, only after start succeeded.
        startTime = SystemClock.elapsedRealtime();
        hintView.setText("手指上滑，取消发送");
        setVisibility(VISIBLE);
    }

    /**
     * Stops the recording; returns its length in seconds, or -1 when nothing was recorded.
     */
    private int stopRecording() {
        // Hides the hint first, so the view is gone even on the path where nothing was recording.
        setVisibility(GONE);
        if (recorder == null) {
            return -1;
        }
        // Integer division rounds down: a 1.9 s hold gives 1 and a 0.9 s hold gives 0.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was written
            seconds = -1;
        }
        // Released on both paths, so the recorder is freed even when stop threw.
        recorder.release();
        recorder = null;
        return seconds;
    }

    private void finishRecording(RecordCallback callback) {
        int seconds = stopRecording();
        // A length of -1 means nothing usable was recorded, and the file is deleted without a
        // toast (a failed start has already shown one). A length of 0, from a hold shorter than
        // one second, shows the too-short toast.
        if (seconds < 1 || voiceFile == null || !voiceFile.exists()) {
            deleteVoiceFile();
            if (seconds != -1) {
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (callback != null) {
            // The file is kept for the callback; with a null callback it is still not deleted
            // here.
            callback.onRecordComplete(voiceFile.getAbsolutePath(), seconds);
        }
    }

    private void discardRecording() {
        // The length is ignored; the file is deleted whatever it is.
        stopRecording();
        deleteVoiceFile();
    }

    private void deleteVoiceFile() {
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        // Cleared even when no file existed, so later checks see no recording file.
        voiceFile = null;
    }

    public interface RecordCallback {
        /**
         * A finished recording: its file and its length in seconds.
         */
        void onRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
