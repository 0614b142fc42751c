/*
 * Probes whether the microphone can really be opened. It builds an AudioRecord from the public
 * static settings, starts it and checks that it entered the recording state, so changing those
 * settings before canRecord changes what is probed.
 */
package app.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordChecker {
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSize = 0;
    public static boolean canRecord(Context context) {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        // getMinBufferSize returns a negative error code when this combination of rate, channels
        // and encoding is unsupported.
        if (bufferSize < 0)
            return false;
        AudioRecord mAudioRecord = new AudioRecord(audioSource, sampleRate,
                channelConfig, audioFormat, bufferSize);
        try {
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A failed startRecording is only logged above, so this state check decides the result;
        // both paths release the recorder.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.release();
            return false;
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        return true;
    }
}
